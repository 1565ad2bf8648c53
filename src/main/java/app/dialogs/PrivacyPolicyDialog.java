package app.dialogs;

import android.content.Context;
import android.os.Bundle;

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
        return "Privacy policy";
    }

    @Override
    protected CharSequence getMessageText(Context context) {
        return "The app reads the music and images on this device to play your music and show"
                + " its artwork. Please accept the privacy policy to use the app.";
    }

    @Override
    protected CharSequence getPositiveText(Context context) {
        return "Accept";
    }

    @Override
    protected CharSequence getNegativeText(Context context) {
        return "Decline";
    }
}
