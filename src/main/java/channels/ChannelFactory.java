package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Creates the app's one notification channel (API 26+). The player notification is posted on the
 * same id (app.util.NotificationBuilderFactory).
 */
public final class ChannelFactory {
    /** Id of the playback notification channel. */
    public static final String CHANNEL_ID = "playback";

    private ChannelFactory() {
    }

    /**
     * Called before the channel is built. The framework needs nothing set up first, so this only
     * keeps the order of the original call sequence.
     */
    public static void prepare() {
    }

    /** A new channel with the playback id and the given user-visible name, at low importance. */
    public static NotificationChannel create(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }
}
