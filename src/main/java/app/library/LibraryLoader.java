package app.library;

import app.assetpack.CommonUtils;
import app.playlist.MediaDataSource;

import com.syterel.vinylage.Helpers.ActivityHolder;

import java.lang.ref.WeakReference;

import listeners.Refreshable;

import screens.LibraryScreen;
import screens.LoadState;

/**
 * Receives the end of a library load (LibraryRefreshTask) and refreshes the screens that are
 * shown, so they read the reloaded lists: the pages in the live-screen registry, and the library
 * screens, which ActivityHolder keeps.
 */
public final class LibraryLoader implements MediaDataSource, LibraryScreen {
    /** State of the last finished load; null until one has finished. */
    public LoadState loadState;

    @Override
    public void setLoadState(LoadState state) {
        loadState = state;
        if (state == LoadState.Done) {
            CommonUtils.refresh(Refreshable.class, true);
            WeakReference<?>[] libraryScreens = {ActivityHolder.allContentActivity,
                    ActivityHolder.artistContentActivity, ActivityHolder.albumContentActivity,
                    ActivityHolder.folderContentActivity};
            for (WeakReference<?> screen : libraryScreens) {
                Object activity = screen.get();
                if (activity instanceof Refreshable) {
                    ((Refreshable) activity).refresh(true);
                }
            }
        }
    }

    @Override
    public void dispose() {
        loadState = null;
    }
}
