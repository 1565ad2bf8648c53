package notify.service;

import app.playback.PlaybackService;

import playback.PlaybackState2;

import snapshot.PlaybackSnapshot;

import app.prefs.PlayerSettings;

public final class ForegroundController {
  public boolean foreground;
  public boolean foregroundSuppressed;
  /** Set once the service has shut down and removed its notification. */
  public boolean stopped;

  /**
   * Does nothing while foreground is disabled or suppressed. For paused or stopped state, the
   * notification is still posted, then the service leaves foreground but keeps it, and
   * foreground ends false.
   */
  public final void updateForeground(final PlaybackService playbackService, final PlaybackSnapshot snapshot) {
    if (!PlayerSettings.isForegroundEnabled()) {
      return;
    }

    if (foregroundSuppressed) {
      return;
    }

    foreground = true;

    ForegroundStarter.startForegroundNotification(playbackService, snapshot);

    if (snapshot.state == PlaybackState2.Paused || snapshot.state == PlaybackState2.Stopped) {
      playbackService.stopForeground(false);
      foreground = false;
    }
  }
}
