package configuration;

import android.app.Notification;
import android.app.NotificationChannel;

/**
 * General settings of the playback channel: silent, and fully shown on the lock screen.
 */
public final class ChannelConfigurator {
    private ChannelConfigurator() {
    }

    public static void configure(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
