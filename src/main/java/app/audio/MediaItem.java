package app.audio;

import android.net.Uri;

/**
 * A file or content URI handed to the app to import or play, with its readable local path.
 */
public class MediaItem {
    public Uri uri;
    /** Local file path, or null when the URI could not be resolved to one. */
    public String path;
    /** Kind of item; every caller passes 0, a plain file or URI. */
    public int kind;

    public MediaItem(int kind) {
        this.kind = kind;
    }

    public MediaItem(Uri uri, int kind, String path) {
        this.uri = uri;
        this.kind = kind;
        this.path = path;
    }
}
