package app.tasks;

import app.logging.ErrorLogger;
import app.ui.SwipeHint;
import app.ui.player.BasePlayerFragment;

/**
 * Work the player page posts for later (kind 5: after the first swipe-up sheet, the swipe hint
 * is no longer needed and is hidden).
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            if (kind == 5) {
                SwipeHint.setVisible(((BasePlayerFragment) target).swipeHintContainer, false);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
