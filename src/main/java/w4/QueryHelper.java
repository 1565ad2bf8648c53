package w4;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.content.ContentType;
import app.model.Track;
import i4.CoverPool;
import i4.ItemList;

/**
 * The music tracks of the whole library, an album, an artist or a genre, read from the media
 * store.
 */
public final class QueryHelper {
    private QueryHelper() {
    }

    /**
     * order 0 lists the tracks by title, order 1 by album and track number. An unknown content
     * type or a null resolver gives an empty list.
     */
    public static ItemList songs(ContentResolver resolver, ContentType type, long id, int order) {
        ItemList songs = new ItemList();
        if (resolver == null || type == null) {
            return songs;
        }
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = "is_music != 0 ";
        String[] args = null;
        if (type == ContentType.FullContent) {
            // every music track
        } else if (type == ContentType.ContentByAlbum) {
            selection += "AND " + MediaStore.Audio.Media.ALBUM_ID + "=? ";
            args = new String[] { String.valueOf(id) };
        } else if (type == ContentType.ContentByArtist || type == ContentType.ContentByAlbumArtist) {
            selection += "AND " + MediaStore.Audio.Media.ARTIST_ID + "=? ";
            args = new String[] { String.valueOf(id) };
        } else if (type == ContentType.ContentByGenre) {
            uri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
        } else {
            return songs;
        }
        String sort = order == 1
                ? MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK
                : MediaStore.Audio.Media.TITLE_KEY;
        Cursor cursor = resolver.query(uri, null, selection, args, sort);
        if (cursor != null) {
            CoverPool pool = new CoverPool();
            pool.fill(cursor, 0);
            cursor.close();
            for (Track track : pool) {
                songs.add(track);
            }
        }
        return songs;
    }
}
