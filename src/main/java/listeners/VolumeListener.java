package listeners;

import app.playback.PlaybackEventSource;

/**
 * Told by the volume knob after the user turned it (the volume setting has changed).
 */
public interface VolumeListener extends PlaybackEventSource.PlaybackListener {
}
