/*
 * Each call returns a new, unconfigured builder on ChannelFactory.CHANNEL_ID; this
 * Notification.Builder constructor exists only from API 26.
 */
package app.util;

import android.app.Notification;
import android.content.Context;

import channels.ChannelFactory;

/**
 * Notification builders on the playback channel (API 26+).
 */
public final class NotificationBuilderFactory {
    private NotificationBuilderFactory() {
    }

    public static Notification.Builder createBuilder(Context context) {
        return new Notification.Builder(context, ChannelFactory.CHANNEL_ID);
    }
}
