/*
 * Declares the library queries a media data source offers on top of MediaDataSource: samples,
 * folders, searches, lookups of single songs by id, path or matching fields, and album, artist,
 * genre and song listings narrowed by a ContentType and an id.
 */
package app.media2;

import java.util.ArrayList;

import i4.CoverPool;
import i4.ItemList;

import app.playlist.MediaDataSource;

import o4.Album2;
import o4.Artist;
import o4.Playlist;
import app.model.Track;

import app.content.ContentType;

public interface MediaRepository extends MediaDataSource
{
    CoverPool getSampleSongs();
    ArrayList<Album2> getFolders();
    ItemList searchSongs(String query);
    ItemList getAlbums(ContentType type, long id);
    ItemList getSongsOf(ContentType type, long id);
    ItemList getSongsOfSorted(ContentType type, long id);
    Track getFirstSong();
    ItemList searchSongsLimited(String query, int limit);
    Track getSongByPath(String givenPath);
    ItemList getGenres(ContentType type, long id);
    Track getSongById(long id);
    Track findSong(Track track);
    ItemList getArtists(ContentType type, long id);
    ArrayList<Playlist> getRelatedAlbums(ContentType type, long id, ArrayList<Artist> list);
}
