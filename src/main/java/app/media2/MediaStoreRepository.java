/*
 * Reads the device audio library from MediaStore through the ContentResolver in the public
 * resolver field, which must be set before any query. Only the album, artist and genre listings
 * check that field for null and return an empty list. Single-song lookups build a selection, let
 * CoverPool fill from the cursor, and return its first entry or null. Listings choose a URI and
 * selection from the ContentType, with a genre path that differs below and from API 30, then walk
 * the cursor once and skip repeated ids. Song lists by owner and related albums are handed to
 * QueryHelper and PlaylistQuery.
 */
package app.media2;

import ads.profile.MediaUtils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import i4.CoverPool;
import i4.ItemList;

import app.model.Album;
import o4.Album2;
import o4.Artist;
import app.model.Genre;
import o4.Playlist;
import app.model.Track;

import app.media.ArtworkSource;
import app.content.ContentType;
import app.types.SourceType;

import w4.FolderComparator;
import w4.PlaylistQuery;
import w4.QueryHelper;

/**
 * Device data source backed by Android's MediaStore, read through ContentResolver.query().
 */
public final class MediaStoreRepository implements MediaRepository
{
    /**
     * Set by the owner before use and read by every query here; the listing methods copy it into a
     * local before their null check.
     */
    public ContentResolver resolver;

    /**
     * Every cursor is closed inside the method that opened it, so no resource outlives a call and
     * there is nothing to release.
     */
    @Override
    public void dispose()
    {
    }

    @Override
    public CoverPool getSampleSongs()
    {
        CoverPool covers = new CoverPool();
        // Sorted by TITLE_KEY. Below API 30, " LIMIT 3" is appended to the sort order so SQL caps
        // the rows. From API 30, MediaQueries.sortOrder drops it and the cursor holds every music
        // row, so 3 remains only as the count passed to fill.
        Cursor query = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0 ", null, MediaStore.Audio.AudioColumns.TITLE_KEY + MediaQueries.sortOrder( " LIMIT " + 3 ) );
        if (query != null)
        {
            covers.fill(query, 3);
            query.close();
        }
        return covers;
    }

    @Override
    public ArrayList<Album2> getFolders()
    {
        ArrayList<Album2> folders = new ArrayList<>();
        // Groups every music file by its parent directory and counts the files in each; the list
        // is sorted with FolderComparator at the end.
        Cursor query = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0", null, null);
        if (query != null)
        {
            if (query.moveToFirst())
            {
                int pathCol = query.getColumnIndex(MediaStore.Audio.Media.DATA);
                do
                {
                    String path = query.getString(pathCol);
                    // Rows without a path are skipped; inside a do-while, continue jumps to the
                    // moveToNext test, so the walk goes on with the next row.
                    if (path == null || path.trim().isEmpty())
                    {
                        continue;
                    }
                    String folderPath = new File(path).getParent();
                    Album2 existing = null;
                    // Linear search over the folders found so far, so the cost grows with files
                    // times folders; /music/a.mp3 and /music/b.mp3 share one entry whose count
                    // ends at 2.
                    for (Album2 folder : folders)
                    {
                        if (folder.path.equals(folderPath)) { existing = folder; break; }
                    }
                    if (existing != null)
                    {
                        existing.count++;
                    }
                    else
                    {
                        Album2 folder = new Album2();
                        // The display name is the last path segment, e.g. /storage/music gives
                        // music.
                        folder.name = new File(folderPath).getName();
                        folder.path = folderPath;
                        folder.count = 1;
                        folders.add(folder);
                    }
                }
                while (query.moveToNext());
            }
            query.close();
        }
        Collections.sort(folders, new FolderComparator());
        return folders;
    }

    // ── library walks ───────────────────────────────────────────────

    @Override
    public ItemList searchSongs(String query)
    {
        // A limit of 0 means no row cap and a null sort order.
        return searchSongsLimited(query, 0);
    }

    @Override
    public ItemList searchSongsLimited(String query, int limit)
    {
        ItemList songs = new ItemList();
        // Matches the query anywhere in the file path; it is wrapped in % and bound as an
        // argument, so % or _ typed in the query still act as LIKE wildcards.
        String selection = MediaStore.Audio.AudioColumns.DATA + " LIKE ? AND is_music != 0 ";
        String[] args = new String[] { "%" + query + "%" };
        // With limit > 0 the rows are sorted by TITLE_KEY and, below API 30, capped by SQL LIMIT;
        // with limit 0 no sort order is passed.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, args,  limit > 0 ? MediaStore.Audio.AudioColumns.TITLE_KEY + MediaQueries.sortOrder( " LIMIT " + limit ) :null );
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                // DATA and _ID are read without an index check; the other columns are copied only
                // when the cursor has them (index >= 0).
                int pathCol   = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int idCol     = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleCol  = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int albumCol  = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int artistCol = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int tracksCol = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int yearCol   = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int trackCol  = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int albumIdCol= cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                // count numbers only the tracks actually added, so skipped rows take no index and
                // do not count toward the limit in the loop condition. Below API 30 the SQL LIMIT
                // applies before the folder filter, so fewer than limit tracks can come back.
                int count = 0;

                do
                {
                    String path = cursor.getString(pathCol);
                    // After empty paths, the next check keeps only paths with no '/' at or after
                    // index query.length() + 1. For query /music (length 6), /music/a.mp3 has no
                    // '/' from index 7 and is kept, while /music/sub/b.mp3 has one at 10 and is
                    // skipped.
                    if (path == null || path.trim().isEmpty()) continue;
                    // Files directly inside search folder?
                    if (path.indexOf('/', query.length() + 1) != -1) continue;

                    Track track = new Track(SourceType.MediaLibrary);
                    track.index = count++;
                    track.id    = cursor.getLong(idCol);
                    if (titleCol  >= 0) track.title  = MediaUtils.valueOrDefault(cursor.getString(titleCol));
                    if (albumCol  >= 0) track.album  = MediaUtils.valueOrDefault(cursor.getString(albumCol));
                    if (artistCol >= 0) track.artist = MediaUtils.valueOrDefault(cursor.getString(artistCol));
                    if (tracksCol >= 0) track.duration = cursor.getInt(tracksCol);
                    if (yearCol   >= 0) track.year = cursor.getInt(yearCol);
                    if (trackCol  >= 0) track.trackNumber = cursor.getInt(trackCol);
                    if (albumIdCol >= 0) track.albumId = cursor.getLong(albumIdCol);
                    songs.add(track);
                }
                while ((limit == 0 || count < limit) && cursor.moveToNext());
            }
            cursor.close();
        }
        return songs;
    }

    @Override
    public Track getSongById(long id)
    {
        CoverPool covers = new CoverPool();
        String[] args = new String[] { String.valueOf(id) };
        // Exact _id match limited to music rows; the first entry CoverPool holds after fill is
        // returned, or null when nothing matched or the query returned null.
        Cursor query = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns._ID + "=? AND is_music != 0 ", args, MediaStore.Audio.AudioColumns.TITLE_KEY + MediaQueries.sortOrder( " LIMIT " + 1 ));
        if (query != null)
        {
            covers.fill(query, 1);
            query.close();
        }
        if (covers.size() > 0) return covers.get(0);
        return null;
    }

    @Override
    public Track findSong(Track track)
    {
        if (track != null)
        {
            CoverPool covers = new CoverPool();
            // A null title, album or artist is bound as an empty string. In SQL, = '' does not
            // match a NULL column, so such a track is found only when the stored value is also
            // empty.
            String[] args = new String[]
            {
                    track.title == null? "" : track.title,
                    track.album == null? "" : track.album,
                    track.artist == null? "" : track.artist,
            };
            // All three fields must equal the track's values, and the first hit by TITLE_KEY order
            // is returned.
            Cursor query = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.TITLE + "=? AND " + MediaStore.Audio.AudioColumns.ALBUM + "=? AND " + MediaStore.Audio.AudioColumns.ARTIST + "=? AND is_music != 0 ", args, MediaStore.Audio.AudioColumns.TITLE_KEY + MediaQueries.sortOrder( " LIMIT " + 1 ));
            if (query != null)
            {
                covers.fill(query, 1);
                query.close();
            }
            if (covers.size() > 0) return covers.get(0);
        }
        return null;
    }

    @Override
    public Track getSongByPath(String givenPath)
    {
        // A null or empty path returns null without a query; otherwise the DATA column must equal
        // the given path exactly.
        if (!TextUtils.isEmpty(givenPath))
        {
            CoverPool covers = new CoverPool();
            String selection = MediaStore.Audio.AudioColumns.DATA + "=? AND is_music != 0 ";
            String[] args = new String[] { String.valueOf(givenPath) };
            Cursor query = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, args, MediaStore.Audio.AudioColumns.TITLE_KEY + MediaQueries.sortOrder( " LIMIT " + 1 ));
            if (query != null)
            {
                covers.fill(query, 1);
                query.close();
            }
            if (covers.size() > 0) return covers.get(0);
        }
        return null;
    }

    @Override
    public Track getFirstSong()
    {
        CoverPool covers = new CoverPool();
        // Returns the first music row in TITLE_KEY order, or null when the library has none or the
        // query returned null.
        Cursor query = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0 ", null, MediaStore.Audio.AudioColumns.TITLE_KEY + MediaQueries.sortOrder( " LIMIT " + 1 ) );
        if (query != null)
        {
            covers.fill(query, 1);
            query.close();
        }
        if (covers.size() > 0) return covers.get(0);
        return null;
    }

    @Override
    public ItemList getAlbums(ContentType type, long id)
    {
        ContentResolver resolver = this.resolver;
        ItemList albums = new ItemList();
        // Without a resolver an empty list comes back instead of an exception.
        if (resolver == null) return albums;
        String selection = null;
        String[] args = null;
        String sort = MediaStore.Audio.Albums.ALBUM_KEY;
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        // FullContent lists every album by ALBUM_KEY. An artist or album-artist id switches to
        // that artist's albums URI sorted by minyear. An album id selects one row. Any type other
        // than these and genre returns an empty list.
        if (type == ContentType.FullContent) {}
        else if      (type == ContentType.ContentByArtist || type == ContentType.ContentByAlbumArtist)
        {
            uri = MediaStore.Audio.Artists.Albums.getContentUri("external", id);
            sort = "minyear";
        }
        else if (type == ContentType.ContentByAlbum)
        {
            selection = "_id=? ";
            args = new String[] { String.valueOf(id) };
        }
        else if (type == ContentType.ContentByGenre)
        {
            if (Build.VERSION.SDK_INT >= 30)
            {
                // From API 30, the genre's music members are read first and their album ids are
                // inlined as a literal IN list, e.g. ids 4 and 9 give album_id IN (4,9). Inside
                // this branch the API 29 test always holds, so col is ALBUM_ID.
                String col = Build.VERSION.SDK_INT >= 29 ? MediaStore.Audio.Media.ALBUM_ID : MediaStore.Audio.Media._ID;
                ArrayList<Long> ids = MediaQueries.queryGenreMemberIds(resolver, id, MediaStore.Audio.Media.ALBUM_ID);
                selection = col + " IN (" + MediaQueries.joinIds(ids) + ")";
            }
            else
            {
                // Below API 30, a raw subquery over audio_meta and audio_genres_map picks the
                // genre's album ids. isQueryable probes it with the unqualified _id; when that
                // fails, the album_info-qualified form is used, with the same genre id argument.
                String sql = "_id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) ";
                args = new String[] { String.valueOf(id) };
                boolean is_seven = !MediaUtils.isQueryable(resolver, uri, null, sql, args, MediaStore.Audio.Albums.ALBUM_KEY);
                selection = is_seven ? "album_info._id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) " : sql;
            }
        }
        else { return albums; }

        Cursor query = resolver.query(uri, null, selection, args, sort);
        if (query != null)
        {
            if (query.moveToFirst())
            {
                // The id column depends on the API level (ALBUM_ID from 29, Albums._ID before) and
                // is read without an index check; name, artist, art path and song count are copied
                // only when present.
                int idCol      = query.getColumnIndex(Build.VERSION.SDK_INT >= 29? MediaStore.Audio.Media.ALBUM_ID : MediaStore.Audio.Albums._ID);
                int nameCol    = query.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                int artistCol  = query.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST);
                int artPathCol = query.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                int tracksCol  = query.getColumnIndex(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS);
                do
                {
                    long albumId = query.getLong(idCol);
                    // Repeated album ids are skipped through containsId, so each album appears
                    // once, in cursor order.
                    if (MediaUtils.containsId(albums, albumId)) continue;

                    Album hit = new Album();
                    hit.id = albumId;
                    if (nameCol   >= 0) hit.name   = MediaUtils.valueOrDefault(query.getString(nameCol));
                    if (artistCol >= 0) hit.artist = MediaUtils.valueOrDefault(query.getString(artistCol));
                    if (artPathCol>= 0) hit.artPath= query.getString(artPathCol);
                    if (tracksCol >= 0)
                        hit.songCount = query.getInt(tracksCol);

                    albums.add(hit);
                }
                while (query.moveToNext());
            }
            query.close();
        }
        return albums;
    }

    @Override
    public ItemList getArtists(ContentType type, long id)
    {
        ItemList artists = new ItemList();
        ContentResolver resolver = this.resolver;
        if (resolver == null) return artists;

        String selection = null;
        String[] args = null;
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        // Same dispatch as getAlbums without an album case: an artist or album-artist id selects
        // one artist row, a genre id goes through member ids from API 30 or the subquery probe
        // below it, and any other type returns an empty list.
        if (type == ContentType.FullContent) {}
        else if (type == ContentType.ContentByArtist || type == ContentType.ContentByAlbumArtist)
        {
            selection = "_id=? ";
            args = new String[] { String.valueOf(id) };
        }
        else if (type == ContentType.ContentByGenre)
        {
            if (Build.VERSION.SDK_INT >= 30)
            {
                // The ARTIST_ID values of the genre's music members become a literal IN list on
                // the artists table's _id.
                ArrayList<Long> ids = MediaQueries.queryGenreMemberIds(resolver, id, MediaStore.Audio.Media.ARTIST_ID);
                selection = "_id IN (" + MediaQueries.joinIds(ids) + ")";
            }
            else
            {
                String sql = "_id IN (SELECT (audio_meta.artist_id) artist_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) ";
                args = new String[] { String.valueOf(id) };
                // Same probe as in getAlbums: the unqualified subquery is tried first, with
                // artist_info._id as the fallback.
                boolean is_seven = !MediaUtils.isQueryable(resolver, uri, null, sql, args, MediaStore.Audio.Artists.ARTIST_KEY);
                selection = is_seven ? "artist_info._id IN (SELECT (audio_meta.artist_id) artist_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) " : sql;
            }
        }
        else { return artists; }

        Cursor query = resolver.query(uri, null, selection, args, MediaStore.Audio.Artists.ARTIST_KEY);
        if (query != null)
        {
            if (query.moveToFirst())
            {
                int idCol     = query.getColumnIndex(MediaStore.Audio.Artists._ID);
                int nameCol   = query.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST);
                int albumCol  = query.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS);
                int tracksCol = query.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS);
                do
                {
                    long artistId = query.getLong(idCol);
                    // Repeated artist ids are skipped; albumCount and trackCount are set only when
                    // the cursor has those columns.
                    if (MediaUtils.containsId(artists, artistId)) continue;

                    Artist hit = new Artist();
                    hit.id = artistId;
                    if (nameCol   >= 0) hit.name       = MediaUtils.valueOrDefault(query.getString(nameCol));
                    if (albumCol  >= 0) hit.albumCount = query.getInt(albumCol);
                    if (tracksCol >= 0) hit.trackCount = query.getInt(tracksCol);

                    artists.add(hit);
                }
                while (query.moveToNext());
            }
            query.close();
        }
        return artists;
    }

    @Override
    public ItemList getGenres(ContentType type, long id)
    {
        ItemList genres = new ItemList();
        ContentResolver resolver = this.resolver;
        if (resolver == null) return genres;
        String selection = null;
        String[] args = null;
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;

        // Only the full list or a single genre id is handled; every other type returns an empty
        // list.
        if (type == ContentType.FullContent) {}
        else if (type == ContentType.ContentByGenre)
        {
            selection = "_id=? ";
            args = new String[] { String.valueOf(id) };
        }
        else { return genres; }

        Cursor query = resolver.query(uri, null, selection, args, MediaStore.Audio.Genres.NAME);
        if (query != null)
        {
            if (query.moveToFirst())
            {
                int idCol   = query.getColumnIndex(MediaStore.Audio.Genres._ID);
                int nameCol = query.getColumnIndex(MediaStore.Audio.Genres.NAME);
                do
                {
                    long genreId = query.getLong(idCol);
                    // A missing name column skips every row and leaves the result empty; repeated
                    // genre ids are skipped as well.
                    if (MediaUtils.containsId(genres, genreId) || nameCol < 0)
                        continue;

                    String namePart = query.getString(nameCol);

                    int count = 0;
                    // One extra query per genre counts its music members, so the cost grows with
                    // the number of genres; a null cursor leaves the count at 0.
                    Cursor members = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), null, "is_music != 0 ", null, null);
                    if (members != null)
                    {
                        count = members.getCount();
                        members.close();
                    }
                    // Genres with no music member are left out, and songCount holds the member
                    // count, e.g. 12 for a genre with twelve music tracks.
                    if (count > 0)
                    {
                        String name = MediaUtils.valueOrDefault(namePart);
                        Genre hit = new Genre(0);
                        hit.artworkId = -1L;
                        hit.artworkSource = ArtworkSource.Unknown;
                        hit.id = genreId;
                        hit.name = name;
                        hit.songCount = count;
                        genres.add(hit);
                    }
                }
                while (query.moveToNext());
            }
            query.close();
        }
        return genres;
    }

    @Override
    public ItemList getSongsOf(ContentType type, long id)
    {
        // Both song lists delegate to QueryHelper.songs and differ only in the last argument: 0
        // here and 1 in getSongsOfSorted.
        return QueryHelper.songs(resolver, type, id, 0);
    }

    @Override
    public ItemList getSongsOfSorted(ContentType type, long id)
    {
        return QueryHelper.songs(resolver, type, id, 1);
    }

    @Override
    public ArrayList<Playlist> getRelatedAlbums(ContentType type, long id, ArrayList<Artist> list)
    {
        // Related albums come from PlaylistQuery, given the same resolver, type, id and artist
        // list.
        return PlaylistQuery.relatedAlbums(resolver, type, id, list);
    }
}
