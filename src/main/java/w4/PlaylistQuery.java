package w4;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import app.content.ContentType;
import o4.Artist;
import o4.Playlist;

/**
 * The albums of the given artists, read from the media store (one row per artist and album).
 */
public final class PlaylistQuery {
    private PlaylistQuery() {
    }

    /**
     * For ContentByArtist and ContentByAlbumArtist only the artist with that id is looked at;
     * otherwise every artist of the list. A null resolver or list gives an empty result.
     */
    public static ArrayList<Playlist> relatedAlbums(ContentResolver resolver, ContentType type, long id, ArrayList<Artist> artists) {
        ArrayList<Playlist> albums = new ArrayList<>();
        if (resolver == null || artists == null) {
            return albums;
        }
        boolean oneArtist = type == ContentType.ContentByArtist || type == ContentType.ContentByAlbumArtist;
        for (Artist artist : artists) {
            if (artist == null || (oneArtist && artist.id != id)) {
                continue;
            }
            Cursor cursor = resolver.query(MediaStore.Audio.Artists.Albums.getContentUri("external", artist.id),
                    null, null, null, MediaStore.Audio.Albums.ALBUM_KEY);
            if (cursor == null) {
                continue;
            }
            if (cursor.moveToFirst()) {
                int idCol = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                int nameCol = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                do {
                    Playlist album = new Playlist();
                    if (idCol >= 0) album.id = cursor.getLong(idCol);
                    if (nameCol >= 0) album.name = cursor.getString(nameCol);
                    album.artistId = artist.id;
                    albums.add(album);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return albums;
    }
}
