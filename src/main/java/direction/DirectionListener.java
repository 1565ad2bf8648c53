package direction;

import app.playback.DirectionChange;

/**
 * Receives audio-route changes (headset or Bluetooth connected or disconnected).
 */
public abstract class DirectionListener {
    public abstract void onDirectionChanged(DirectionChange change);
}
