package app.playback;

import java.util.ArrayList;

/**
 * A list of listeners told when the player's settings change (the volume bar and the effects
 * page keep each other in step through it).
 */
public abstract class PlaybackEventSource {
    public final ArrayList<PlaybackListener> listeners = new ArrayList<>();

    public interface PlaybackListener {
        void onSettingsChanged();
    }
}
