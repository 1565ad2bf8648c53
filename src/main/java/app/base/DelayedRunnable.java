package app.base;

import app.logging.ErrorLogger;
import app.ui3.VinylPickerFragment;

/**
 * Work a page posts for later (kind 2: the vinyl picker fills its grid and pack sections once
 * its views are set up).
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            if (kind == 2) {
                ((VinylPickerFragment) target).onChanged();
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
