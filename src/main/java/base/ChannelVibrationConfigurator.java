/*
 * Turns vibration off on the given channel; this only takes effect if applied before the channel
 * is created.
 */
package base;

import android.app.NotificationChannel;

/**
 * The playback channel never vibrates.
 */
public final class ChannelVibrationConfigurator {
    private ChannelVibrationConfigurator() {
    }

    public static void applyVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
