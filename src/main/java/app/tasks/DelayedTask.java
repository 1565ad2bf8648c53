package app.tasks;

import app.logging.ErrorLogger;
import app.ui3.VinylPickerFragment;

/**
 * Work posted for later (kind 6: the pack install ended, so the vinyl picker closes its progress
 * dialog).
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            if (kind == 6) {
                VinylPickerFragment fragment = (VinylPickerFragment) target;
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismissAllowingStateLoss();
                    fragment.progressDialog = null;
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
