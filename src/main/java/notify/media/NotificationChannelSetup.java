/*
 * Registers the app's notification channel on API 26 and later, naming it from a string resource
 * and passing it through the configurators before creating it.
 */
package notify.media;

import base.ChannelVibrationConfigurator;

import channels.ChannelFactory;

import tuning.ChannelBadgeConfigurator;

import tuning.ChannelImportanceConfigurator;

import configuration.ChannelConfigurator;

import android.app.NotificationManager;
import android.content.Context;

import app.logging.ErrorLogger;

public final class NotificationChannelSetup {
  public static void createChannel(final Context context) {
    try {
      if (android.os.Build.VERSION.SDK_INT < 26) {
        return;
      }

      var nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      ChannelFactory.prepare();

      var channelName = context.getString(2131886478);
      var mainChannel = ChannelFactory.create(channelName);
      // The configurators run before createNotificationChannel because the app can no longer
      // change most channel settings once the channel exists.
      ChannelConfigurator.configure(mainChannel);
      ChannelBadgeConfigurator.applyBadge(mainChannel);
      ChannelVibrationConfigurator.applyVibration(mainChannel);
      ChannelImportanceConfigurator.applyImportance(mainChannel);

      nm.createNotificationChannel(mainChannel);
    } catch (Exception ex) {
      // Failures are only logged, so buildNotification goes on building even when the channel
      // could not be created.
      ErrorLogger.log(ex);
    }
  } // end method createChannel()
}
