package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.artwork.ArtworkUris;
import app.model.Track;

/**
 * Finds the local file path of a track, for writing it into an exported playlist.
 */
public final class PathResolver {

    private PathResolver() {
    }

    /** Returns the track's path, resolving it from its URI when the track has none. */
    public static String resolvePath(Context context, Track track) {
        if (!TextUtils.isEmpty(track.path)) {
            return track.path;
        }
        return ArtworkUris.resolve(context, track.getUri(), false, null);
    }
}
