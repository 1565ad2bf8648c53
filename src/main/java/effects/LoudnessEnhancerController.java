package effects;

import android.media.audiofx.LoudnessEnhancer;

import app.logging.ErrorLogger;

/**
 * The loudness enhancer on the player's audio session (sessionId, set by the playback service;
 * 0 until then).
 */
public final class LoudnessEnhancerController {
    /** Gain of the enhancer while it is on, in millibels. */
    public static final int TARGET_GAIN_MB = 600;

    /** True while the enhancer is switched on. */
    public boolean active;
    public int sessionId;
    public LoudnessEnhancer enhancer;

    /** Switches the enhancer on (created on the session if needed) or off. */
    public void setEnabled(boolean enabled) {
        try {
            if (enabled) {
                if (enhancer == null) {
                    enhancer = new LoudnessEnhancer(sessionId);
                    enhancer.setTargetGain(TARGET_GAIN_MB);
                }
                enhancer.setEnabled(true);
            } else if (enhancer != null) {
                enhancer.setEnabled(false);
            }
            active = enabled;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Frees the effect. */
    public void release() {
        if (enhancer != null) {
            enhancer.release();
            enhancer = null;
        }
        active = false;
    }
}
