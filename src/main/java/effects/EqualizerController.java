package effects;

import android.media.audiofx.Equalizer;

import app.logging.ErrorLogger;

/**
 * The equalizer effect on the player's audio session (sessionId, set by the playback service;
 * 0 until then).
 */
public final class EqualizerController {
    /** True while the equalizer is switched on. */
    public boolean active;
    public int sessionId;
    public Equalizer equalizer;

    /** Creates the equalizer on the session if needed and switches it on. */
    public void enable() {
        try {
            if (equalizer == null) {
                equalizer = new Equalizer(0, sessionId);
            }
            equalizer.setEnabled(true);
            active = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void disable() {
        if (equalizer != null) {
            equalizer.setEnabled(false);
        }
        active = false;
    }

    /** Frees the effect; enable creates a new one. */
    public void release() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        active = false;
    }
}
