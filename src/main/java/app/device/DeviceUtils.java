package app.device;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Audio-output facts that choose how the VU meter scales its levels.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the meter should follow the player's own volume rather than the stream level:
     * while a Bluetooth headset is the output, whose volume the stream level does not show.
     */
    public static boolean supportsPlayerVolume(Context context) {
        return isHeadsetConnected(context);
    }

    /** True when a Bluetooth headset is among the audio outputs. */
    public static boolean isHeadsetConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (device.getType()) {
                case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
