package app.callbacks;

import android.content.DialogInterface;

import app.logging.ErrorLogger;
import app.ui3.VinylPickerFragment;

/**
 * Callback given to a dialog (kind 4: the user cancelled the vinyl picker's install progress
 * dialog, which the picker then forgets so a later status opens a new one).
 */
public final class Callback implements DialogInterface.OnCancelListener, Runnable {
    public final int kind;
    public final Object target;

    public Callback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        run();
    }

    @Override
    public void run() {
        try {
            if (kind == 4) {
                ((VinylPickerFragment) target).progressDialog = null;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
