/*
 * Supplies the notification builder that ForegroundStarter and ForegroundNotifier resolve through
 * ServiceLocator and then build.
 */
package notify.service;

import android.app.Notification;
import android.app.Service;

import app.playlist.MediaDataSource;

import snapshot.PlaybackSnapshot;

public interface NotificationBuilderProvider extends MediaDataSource {
  Notification.Builder buildNotification(final Service service, final PlaybackSnapshot playbackState);
}
