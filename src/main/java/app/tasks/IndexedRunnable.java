package app.tasks;

import android.app.Dialog;
import android.content.SharedPreferences;

import app.logging.ErrorLogger;
import app.settings.AppPreferences;
import app.ui.LyricsFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Work the swipe-up sheet posts for later (kind 1: the one-time hint that there is more below,
 * by opening the sheet fully once; the hint is then marked as seen).
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            if (kind == 1) {
                Dialog dialog = ((LyricsFragment) target).sheetDialog;
                if (dialog instanceof BottomSheetDialog && dialog.isShowing()) {
                    ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    SharedPreferences.Editor editor = AppPreferences.prefs.edit();
                    editor.putBoolean("SwipeUpSecondNotificationAccepted", true);
                    editor.apply();
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
