package effects;

import android.media.audiofx.BassBoost;

import app.logging.ErrorLogger;

/**
 * The bass boost on the player's audio session (sessionId, set by the playback service; 0 until
 * then): the effects page's bass-boost toggle switches it and its indicator shows it.
 */
public final class LoudnessController {
    /** Strength of the boost while it is on (0..1000). */
    public static final short STRENGTH = 1000;

    /** True while the bass boost is switched on. */
    public boolean active;
    public int sessionId;
    public BassBoost bassBoost;

    /** Switches the bass boost on (created on the session if needed) or off. */
    public void setEnabled(boolean enabled) {
        try {
            if (enabled) {
                if (bassBoost == null) {
                    bassBoost = new BassBoost(0, sessionId);
                    bassBoost.setStrength(STRENGTH);
                }
                bassBoost.setEnabled(true);
            } else if (bassBoost != null) {
                bassBoost.setEnabled(false);
            }
            active = enabled;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Frees the effect. */
    public void release() {
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        active = false;
    }
}
