package app.handler;

import app.logging.ErrorLogger;
import app.playlist.AppFlags;
import app.ui.player.BasePlayerFragment;

/**
 * Work the player page posts for later (kind 2: show the flags dialog that was asked for while
 * the page was not resumed).
 */
public final class ShowDelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ShowDelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            if (kind == 2 && AppFlags.delayedShowPending) {
                BasePlayerFragment fragment = (BasePlayerFragment) target;
                if (fragment.isAdded()) {
                    AppFlags.delayedShowPending = false;
                    new AppFlags().show(fragment.e0(), AppFlags.class.getSimpleName());
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
