package app.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.syterel.vinylage.R;

import app.playlist.DialogCallbacks;

/**
 * The user-agreement dialog of the first launch. Accept goes to dismissListener, Decline to
 * declineListener. It cannot be closed without an answer.
 */
public final class PrivacyPolicyDialog extends DialogCallbacks {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    protected CharSequence getTitleText(Context context) {
        return context.getText(R.string.privacy_policy_title);
    }

    @Override
    protected CharSequence getMessageText(Context context) {
        return context.getText(R.string.privacy_policy_message);
    }

    @Override
    protected CharSequence getPositiveText(Context context) {
        return context.getText(R.string.button_accept);
    }

    @Override
    protected CharSequence getNegativeText(Context context) {
        return context.getText(R.string.button_decline);
    }
}
