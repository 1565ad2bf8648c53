/*
 * Runs after a batch import. It shows each string in files as a toast, resets the playlist pool
 * with firstItem, and sends false to every PlaylistUpdatedEvent instance. When secondItems is not
 * empty, it browses to the first imported track and tells the cached screen that the track was
 * added.
 */
package app.utils;

import app.assetpack.CommonUtils;
import app.core.AppUtils;
import app.logging.ErrorLogger;
import app.playlist.PlaylistActions;
import i4.CoverPool;
import app.screens.PlaylistUpdatedEvent;
import app.locator.ServiceLocator;
import app.model.Track;
import app.util2.MiscUtils;

import android.content.Context;

import java.util.ArrayList;

// handles UI updates after batch importing files
public final class PostImportTask implements Runnable {
    public final ArrayList files;
    public final Context context;
    public final CoverPool firstItem;
    public final CoverPool secondItems;

    public PostImportTask(ArrayList files, Context context, CoverPool firstItem, CoverPool secondItems) {
        this.files = files;
        this.context = context;
        this.firstItem = firstItem;
        this.secondItems = secondItems;
    }

    @Override
    public final void run() {
        ArrayList files = this.files;
        Context ctx = context;
        CoverPool firstItem = this.firstItem;
        CoverPool secondItems = this.secondItems;

        try {
            // show a toast for each message
            for (String path : (ArrayList<String>) files) {
                // Each entry is treated as a message string and shown as its own toast at the
                // bottom.
                AppUtils.showToastAt(ctx, path, ToastPosition.Bottom);
            }

            // update playlist
            PlaylistActions.resetPool(firstItem, false);
            CommonUtils.dispatchFlagToInstances(PlaylistUpdatedEvent.class, false);

            // handle the first imported track
            if (secondItems.size() > 0) {
                // The first entry of secondItems is looked up by path in PlaylistActions.playlist;
                // when nothing matches, browsing and the added-track callback are skipped.
                Track track = CommonUtils.findItemById(((Track) secondItems.get(0)).path, PlaylistActions.playlist);
                if (track != null) {
                    ServiceLocator.browseToPlaylist(track);
                    PlaylistUpdatedEvent listener = (PlaylistUpdatedEvent) MiscUtils.findCachedInstance(PlaylistUpdatedEvent.class);
                    if (listener != null) {
                        listener.onTrackAdded(track);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // Because this runs in finally, the indicator is still cleared when a step above
            // throws.
            ImportUtils.setLoadingState(false);
        }
    }
}
