/*
 * Runnable posted after a touch seek that passes the chosen position to the bar's listener by
 * treating it as a BasePlayerFragment and calling seekTo on its playback controller.
 */
package app.widgets;

import app.ui.player.BasePlayerFragment;

import listeners.PositionListener;

import app.logging.ErrorLogger;

public final class PositionNotifier implements Runnable {
    public final PlaybackBar bar;
    public final int position;

    public PositionNotifier(PlaybackBar bar, PlaybackBar playbackBar, int position) {
        this.bar = bar;
        this.position = position;
    }

    @Override
    public final void run() {
        int pos = this.position;
        PlaybackBar playbackBar = this.bar;
        try
        {
            PositionListener positionChangeListener = playbackBar.positionListener;
            if (positionChangeListener != null) {
                try {
                    // A listener of another type fails this cast; the error is logged and no seek
                    // happens.
                    BasePlayerFragment fragment = (BasePlayerFragment) positionChangeListener;
                    fragment.playbackController.seekTo(pos);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        } catch (Exception e2) {
            ErrorLogger.log(e2);
        }
    }
}
