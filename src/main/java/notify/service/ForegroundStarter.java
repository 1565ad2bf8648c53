/*
 * Puts the playback service into the foreground with a notification built synchronously. Then,
 * when album covers are wanted, it starts a background rebuild through ForegroundNotifier.
 */
package notify.service;

import android.app.Notification;
import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicLong;

import app.playback.PlaybackService;

import async.Result;

import foreground.ForegroundHelper;

import options.ArtworkMode;

import app.config.FeatureFlags;

import snapshot.PlaybackSnapshot;

import app.locator.ServiceLocator;

import app.prefs.PlayerSettings;

import app.logging.ErrorLogger;

public final class ForegroundStarter extends AsyncTask<Void, Void, Result<Boolean>> {
  public static void startForegroundNotification(final PlaybackService playbackService, final PlaybackSnapshot playbackState) {
    var provider = (NotificationBuilderProvider) ServiceLocator.resolve(NotificationBuilderProvider.class);

    // The flag stays false while the notification is being built
    FeatureFlags.enabled.set(Boolean.FALSE);
    Notification notification;
    try {
      notification = provider.buildNotification(playbackService, playbackState).build();
    } finally {
      // The finally restores the flag even when building throws; the exception still propagates,
      // and the service is not started in the foreground.
      FeatureFlags.enabled.set(Boolean.TRUE);
    }

    if (android.os.Build.VERSION.SDK_INT >= 29) {
      ForegroundHelper.startForegroundCompat(playbackService, notification);
    } else {
      // Id 100 is shared with NotificationBuildTask, so its later notify replaces this
      // notification.
      playbackService.startForeground(100, notification);
    }

    AtomicLong notificationSequence = ForegroundNotifier.notificationSequence;
    if (playbackState.track != null && PlayerSettings.artworkMode() == ArtworkMode.AlbumCovers) {
      // Each call bumps the sequence, so any task still running from an earlier call sees a stale
      // id and discards its result.
      var requestId = notificationSequence.incrementAndGet();
      try {
        ForegroundNotifier.NotificationBuildTask taskRef = new ForegroundNotifier.NotificationBuildTask(playbackService, playbackState, requestId);
        taskRef.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } catch (Exception ex) {
        ErrorLogger.log(ex);
      }
    } else {
      // The bump happens even without a rebuild, which cancels pending tasks so that an older
      // artwork build cannot overwrite this notification.
      notificationSequence.incrementAndGet();
    }
  } // end method startForegroundNotification()

  @Override
  protected Result<Boolean> doInBackground(Void... params) {
    throw new AbstractMethodError();
  }
}
