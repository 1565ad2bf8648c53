/*
 * Decides whether a media item's path looks like audio by matching the end of its trimmed,
 * lowercased path against a fixed suffix list that also holds playlist and container suffixes.
 */
package app.audio;

import android.text.TextUtils;

public final class AudioExtensions {
    public static final String[] audioExtensions = {
            ".mp3", ".flac", ".ogg", ".wav", ".wma", ".aac",
            ".m3u", ".m3u8", ".pls", ".asx", ".xspf", ".3gp",
            ".mp4", ".m4a", ".mkv", ".ts", ".mid", ".xmf",
            ".mxmf", ".rtttl", ".rtx", ".ota", ".imy"
    };

    public static boolean isAudioFile(MediaItem item) {
        // A null or empty path is never audio. For example, " Song.MP3 " becomes "song.mp3" and
        // matches ".mp3".
        if (!TextUtils.isEmpty((String) item.path)) {
            final String source = ((String) item.path).trim().toLowerCase();

            for (String extension : audioExtensions) {
                if (source.endsWith(extension)) {
                    return true;
                }
            }
        }

        return false;
    }
}
