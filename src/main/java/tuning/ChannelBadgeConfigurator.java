package tuning;

import android.app.NotificationChannel;

/**
 * The playback channel shows no launcher badge.
 */
public final class ChannelBadgeConfigurator {
    private ChannelBadgeConfigurator() {
    }

    public static void applyBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
