package app.images;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.content.ContentType;
import app.model.Track;
import app.render.MediaItem;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Finds the folder where cover image files for a track, album, artist or genre may lie: the
 * folder of one of its audio files.
 */
public final class ImageFormats {

    /** File extensions of the images that can be decoded, lower case. */
    public static final List<String> formats = Collections.unmodifiableList(
            Arrays.asList("jpg", "jpeg", "png", "webp", "bmp", "gif"));

    /** Base names of the image files preferred as covers, lower case. */
    public static final List<String> extensions = Collections.unmodifiableList(
            Arrays.asList("cover", "folder", "front", "albumart", "album"));

    private ImageFormats() {
    }

    /** Returns the folder of the track's file, or null when the track has no path. */
    public static String findTrackImage(Context context, Track track) {
        return parentOf(track.path);
    }

    /**
     * Returns the folder of the first audio file of the album, artist or genre, or null when
     * the media store has none.
     */
    public static String findImage(Context context, MediaItem item, ContentType type) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection;
        String[] args = {String.valueOf(item.getId())};
        switch (type) {
            case ContentByAlbum:
                selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
                break;
            case ContentByArtist:
                selection = MediaStore.Audio.Media.ARTIST_ID + "=?";
                break;
            case ContentByGenre:
                uri = MediaStore.Audio.Genres.Members.getContentUri("external", item.getId());
                selection = null;
                args = null;
                break;
            default:
                return null;
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Audio.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                String folder = parentOf(cursor.getString(0));
                if (folder != null) {
                    return folder;
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private static String parentOf(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path).getParent();
    }
}
