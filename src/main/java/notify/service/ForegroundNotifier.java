/*
 * Rebuilds the playback notification off the main thread and reposts it under the foreground
 * notification id, so a slower build, such as one loading album art, can replace the first quick
 * one. A shared sequence number tags each request. ForegroundStarter bumps it on every start, and
 * a task whose number is no longer current drops its work.
 */
package notify.service;

import app.core.ReferenceUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import app.playback.PlaybackService;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.prefs.PlayerSettings;

import snapshot.PlaybackSnapshot;

public final class ForegroundNotifier {
  public static final AtomicLong notificationSequence = new AtomicLong();

  public static final class NotificationBuildTask extends AsyncTask<Void, Void, Notification> {
    public final WeakReference<Service> serviceRef;
    public final int notificationId;
    public final PlaybackSnapshot playbackState;
    public final long requestId;

    public NotificationBuildTask(final PlaybackService service, final PlaybackSnapshot playbackState, final long requestId) {
      // A weak reference lets the service be collected while the task waits; in that case both
      // steps return early.
      this.serviceRef = new WeakReference<>(service);
      // Id 100 is the id ForegroundStarter passes to startForeground below API 29, so notify
      // replaces that notification rather than adding a second one.
      this.notificationId = 100;
      this.playbackState = playbackState;
      this.requestId = requestId;
    }

    @Override
    public final Notification doInBackground(final Void... paramArrayOfVoid) {
      try {
        // Checking before building skips the work when a newer request has already started.
        if (requestId != notificationSequence.get()) {
          return null;
        }

        var service = (Service) ReferenceUtils.get(serviceRef);
        if (service == null) {
          return null;
        }

        var notificationProvider = (NotificationBuilderProvider) ServiceLocator.resolve(NotificationBuilderProvider.class);
        if (notificationProvider == null) {
          return null;
        }

        return notificationProvider.buildNotification(service, playbackState).build();
      } catch (Exception ex) {
        ErrorLogger.log(ex);
        return null;
      }
    } // end method doInBackground()

    @Override
    public final void onPostExecute(final Notification notification) {
      if (notification == null) {
        return;
      }

      try {
        // The check is repeated after building, since a newer request may have begun while this
        // one ran on the pool thread.
        if (requestId != notificationSequence.get()) {
          return;
        }

        var svc = (Service) ReferenceUtils.get(serviceRef);
        if (svc == null) {
          return;
        }

        // Foreground may have been turned off in the meantime; in that case the result is dropped.
        if (!PlayerSettings.isForegroundEnabled()) {
          return;
        }

        var nm = (NotificationManager) svc.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
          nm.notify(notificationId, notification);
        }
      } catch (Exception ex) {
        ErrorLogger.log(ex);
      }
    } // end method onPostExecute()
  } // end inner class
}
