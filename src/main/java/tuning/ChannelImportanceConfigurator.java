package tuning;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The playback channel is low importance: shown without sound or heads-up.
 */
public final class ChannelImportanceConfigurator {
    private ChannelImportanceConfigurator() {
    }

    public static void applyImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_LOW);
    }
}
