/*
 * Runs on the main thread with the MediaItem built by UriImportTask. An item with an empty path
 * only gets the toast. An audio file is played: as a playlist when MiscUtils reports any type
 * other than NONE, and as a single song otherwise. Other items are ignored.
 */
package app.utils;

import app.audio.AudioExtensions;
import app.audio.MediaItem;
import app.core.AppUtils;
import app.logging.ErrorLogger;
import app.reel.PlaybackUtils;
import app.util2.MiscUtils;
import link.parse.PlaylistType;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

// handles the result of importing a file from a URI
public final class ImportResultTask implements Runnable {
    public final MediaItem result;
    public final Context context;
    public final Uri uri;

    public ImportResultTask(MediaItem result, Context context, Uri uri) {
        this.result = result;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void run() {
        MediaItem result = this.result;
        Context ctx = context;
        Uri uri = this.uri;

        try {
            // An item with an empty path only gets the "importing" toast, built from the raw uri
            // string.
            if (TextUtils.isEmpty((String) result.path)) {
                AppUtils.showToastAt(ctx, ImportUtils.buildImportMessage(ctx, uri.toString()), ToastPosition.Bottom);
            } else if (AudioExtensions.isAudioFile(result)) {
                boolean isPlaylist = MiscUtils.getPlaylistType(result) != PlaylistType.NONE;
                if (isPlaylist) {
                    PlaybackUtils.playFromFile(ctx, result);
                } else {
                    PlaybackUtils.playSong(ctx, result);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // This clears the loading state that handleViewIntent set before starting the import,
            // whether playback ran, was skipped or threw.
            ImportUtils.setLoadingState(false);
        }
    }
}
