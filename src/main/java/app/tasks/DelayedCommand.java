package app.tasks;

import com.syterel.vinylage.App;

import app.logging.ErrorLogger;
import app.playback.PlaybackService;
import app.prefs.PlayerSettings;
import effects.EqualizerController;
import effects.LoudnessController;
import effects.LoudnessEnhancerController;

/**
 * A command the playback service posts 600 ms after it has built a new engine; {@code kind}
 * selects what it does:
 * <ul>
 * <li>1: moves the app's audio effects onto the new engine's audio session (the effects on the
 * old session are released; the equalizer, bass boost and loudness come back on as the settings
 * say), then
 * broadcasts the session id so the effects page refreshes.</li>
 * </ul>
 */
public final class DelayedCommand implements Runnable {

    public final int sessionId;
    public final int kind;
    public final PlaybackService service;

    public DelayedCommand(int sessionId, int kind, PlaybackService service) {
        this.sessionId = sessionId;
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 1: {
                    App app = App.instance;
                    if (app != null) {
                        EqualizerController equalizer = app.equalizerController;
                        equalizer.release();
                        equalizer.sessionId = sessionId;
                        if (PlayerSettings.isEqEnabled()) {
                            equalizer.enable();
                        }
                        LoudnessController bassBoost = app.loudnessController;
                        bassBoost.release();
                        bassBoost.sessionId = sessionId;
                        if (PlayerSettings.isBassBoostEnabled()) {
                            bassBoost.setEnabled(true);
                        }
                        LoudnessEnhancerController loudness = app.loudnessEnhancerController;
                        loudness.release();
                        loudness.sessionId = sessionId;
                        if (PlayerSettings.isLoudnessEnabled()) {
                            loudness.setEnabled(true);
                        }
                    }
                    service.broadcastSessionId();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
