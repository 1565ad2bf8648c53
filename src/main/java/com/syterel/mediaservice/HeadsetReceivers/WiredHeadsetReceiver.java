package com.syterel.mediaservice.HeadsetReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import app.core.AppUtils;
import app.logging.ErrorLogger;

/**
 * Turns media-button key presses and headset events into playback-service commands: play/pause,
 * play, pause, next, previous and stop keys; a headset plugged in (HEADSET_PLUGGED, resumes a
 * paused player); audio becoming noisy, e.g. a headset pulled out (PAUSE_BECOMING_NOISY). It is
 * declared for MEDIA_BUTTON, the service registers it for the headset events, and the media
 * session hands it its button events.
 */
public final class WiredHeadsetReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // One command per press: the key-down that starts it.
                if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
                    return;
                }
                String command = commandForKey(event.getKeyCode());
                if (command != null) {
                    AppUtils.forwardToService(command);
                    if (isOrderedBroadcast()) {
                        abortBroadcast();
                    }
                }
            } else if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                // The sticky state delivered on registration is not a new plug-in.
                if (intent.getIntExtra("state", 0) == 1 && !isInitialStickyBroadcast()) {
                    AppUtils.forwardToService("HEADSET_PLUGGED");
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                AppUtils.forwardToService("PAUSE_BECOMING_NOISY");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The service command for a media key, or null for other keys. */
    private static String commandForKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return "TOGGLE_PLAYBACK";
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return "PLAY";
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return "PAUSE";
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return "NEXT";
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return "PREV";
            case KeyEvent.KEYCODE_MEDIA_STOP:
                return "STOP";
            default:
                return null;
        }
    }
}
