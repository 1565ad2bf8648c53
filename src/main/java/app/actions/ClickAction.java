package app.actions;

import android.app.Activity;

import app.activity.SplitInstallActivity;
import app.core.ReferenceUtils;
import app.logging.ErrorLogger;

/**
 * Action run when a dialog is confirmed (kind 4: the user confirmed the download of a record
 * pack, so the main activity starts installing its module).
 */
public final class ClickAction implements Runnable {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            if (kind == 4) {
                Activity activity = ReferenceUtils.getCurrentActivity();
                if (activity instanceof SplitInstallActivity) {
                    ((SplitInstallActivity) activity).requestNebulaInstall(null);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
