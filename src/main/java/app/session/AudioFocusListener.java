package app.session;

import android.media.AudioManager;

import app.core.AppUtils;
import app.logging.ErrorLogger;

/**
 * The playback service's audio-focus listener, also the handle it requests and abandons focus
 * with. A transient loss is passed on as a duck, a permanent loss as a pause; when focus comes
 * back the service is asked to request it again (REQUEST_AUDIO_FOCUS), which restores the volume.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public AudioManager audioManager;
    public AudioFocusCallback callback;

    @Override
    public final void onAudioFocusChange(int focusChange) {
        try {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (callback != null) {
                        callback.onAudioFocusChange(true);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (callback != null) {
                        callback.onAudioFocusChange(false);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    AppUtils.forwardToService("REQUEST_AUDIO_FOCUS");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
