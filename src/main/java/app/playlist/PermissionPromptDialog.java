package app.playlist;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Explains why the app asks for access to the music files (API 34 and up). However it is closed,
 * callback is told once, and the system request follows.
 */
public final class PermissionPromptDialog extends DialogCallbacks {
    public DismissListener callback;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DismissListener listener = callback;
        callback = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected CharSequence getTitleText(Context context) {
        return context.getText(R.string.permission_prompt_title);
    }

    @Override
    protected CharSequence getMessageText(Context context) {
        return context.getText(R.string.permission_prompt_message);
    }
}
