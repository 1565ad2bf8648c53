package app.library;

import app.artwork2.LibraryRefreshTask;
import app.playlist.MediaDataSource;

import playback.PlaybackController;

/**
 * Brings the library lists in step with the device's media store: refresh starts a
 * LibraryRefreshTask, whose end is reported to LibraryLoader.
 */
public final class LibrarySync implements MediaDataSource, PlaybackController {
    @Override
    public void refresh(Object reason) {
        new LibraryRefreshTask().execute();
    }

    @Override
    public void dispose() {
    }
}
