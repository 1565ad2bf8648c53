package app.library;

import app.assetpack.CommonUtils;
import app.playlist.MediaDataSource;

import listeners.Refreshable;

import screens.LibraryScreen;
import screens.LoadState;

/**
 * Receives the end of a library load (LibraryRefreshTask) and refreshes the screens that are
 * shown, so they read the reloaded lists.
 */
public final class LibraryLoader implements MediaDataSource, LibraryScreen {
    /** State of the last finished load; null until one has finished. */
    public LoadState loadState;

    @Override
    public void setLoadState(LoadState state) {
        loadState = state;
        if (state == LoadState.Done) {
            CommonUtils.refresh(Refreshable.class, true);
        }
    }

    @Override
    public void dispose() {
        loadState = null;
    }
}
