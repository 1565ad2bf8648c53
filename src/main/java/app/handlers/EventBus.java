package app.handlers;

import app.playback.PlaybackEventSource;
import app.playlist.MediaDataSource;

/**
 * The settings-changed event source kept in the ServiceLocator. Screens add themselves to
 * listeners while they are shown.
 */
public final class EventBus extends PlaybackEventSource implements MediaDataSource {
    @Override
    public void dispose() {
        listeners.clear();
    }
}
