/*
 * Records that the user declined the privacy policy: the agreement is marked as prompted but not
 * accepted, and that is persisted under the key the accept path uses. The showcase activity passed
 * in is then closed.
 */
package app.activity;

import app.playlist.DialogCallbacks;
import app.logging.ErrorLogger;
import app.settings.UserAgreement;

import android.content.SharedPreferences;

import com.syterel.vinylage.Activities.ShowcaseActivity;

public final class AgreementDeclinedListener implements DialogCallbacks.DeclineListener {
    public final ShowcaseActivity activity;

    public AgreementDeclinedListener(ShowcaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDecline() {
        try {
            UserAgreement.accepted = false;
            UserAgreement.prompted = true;

            // store the accepted state
            SharedPreferences.Editor editor = UserAgreement.prefs.edit();
            editor.putBoolean("UserAgreementAccepted", false);
            editor.apply();

            // The preference edit is already queued when the activity is finished, so the declined
            // state is saved even though the screen closes.
            activity.finish();

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }
}
