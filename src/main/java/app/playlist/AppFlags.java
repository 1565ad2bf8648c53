package app.playlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.prefs.PlayerSettings;
import callbacks.DialogResultHandler;

/**
 * The flags dialog of the action sheet (item 2301): the three flags the sheet's toggle switches
 * together, one check box each, stored as they are ticked. listener hears on closing whether any
 * changed. delayedShowPending is set while the dialog is open.
 */
public class AppFlags extends androidx.fragment.app.DialogFragment {
    /** Set while the dialog is open; the player page checks it when it resumes. */
    public static boolean delayedShowPending;

    public DialogResultHandler listener;
    public boolean changed;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        delayedShowPending = true;
        final boolean[] checked = {
                PlayerSettings.isEnabled(),
                PlayerSettings.isFirstOptionOn(),
                PlayerSettings.isSecondOptionOn()
        };
        return new AlertDialog.Builder(requireContext(), getTheme())
                .setTitle(R.string.popup_item_playlist_sleep_timer)
                .setMultiChoiceItems(new CharSequence[]{getText(R.string.flags_option_enabled),
                        getText(R.string.flags_first_option), getText(R.string.flags_second_option)}, checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                changed = true;
                                if (which == 0) {
                                    PlayerSettings.setEnabled(isChecked);
                                } else if (which == 1) {
                                    PlayerSettings.setFirstOption(isChecked);
                                } else {
                                    PlayerSettings.setSecondOption(isChecked);
                                }
                            }
                        })
                .setPositiveButton(R.string.button_close, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        delayedShowPending = false;
        if (listener != null) {
            listener.onResult(changed);
        }
    }
}
