/*
 * Records acceptance of the privacy policy when its dialog is dismissed. It sets the static
 * UserAgreement flags, persists acceptance, asks the current permission-check activity to request
 * permissions, and may then start the showcase.
 */
package app.activity;

import app.core.ReferenceUtils;
import app.playlist.DialogCallbacks;
import app.logging.ErrorLogger;
import app.settings.UserAgreement;

import android.content.SharedPreferences;
import android.os.Build;

import com.syterel.vinylage.Activities.ShowcaseActivity;

// the listener invoked when the user agrees with the privacy policy
public final class AgreementAcceptedListener implements DialogCallbacks.DismissListener {
    public AgreementAcceptedListener() {
    }

    @Override
    public final void onDismiss() {
        try {
            UserAgreement.accepted = true;
            UserAgreement.prompted = true;

            // save
            SharedPreferences.Editor editor = UserAgreement.prefs.edit();
            // AgreementDeclinedListener writes false to this same key; apply() saves in the
            // background without blocking the dismiss callback.
            editor.putBoolean("UserAgreementAccepted", true);
            editor.apply();

            final int id = PromptActivity.DEFAULT_ID;
            boolean missing = false;

            // request permissions if needed
            try {
                PermissionCheckActivity check = ReferenceUtils.findActivity();
                if (check != null) {
                    // A failure in this step is logged in its own catch, so the showcase step
                    // below still runs.
                    missing = check.requestPermissionsIfNeeded(71001, true);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            // The showcase starts when the permission call returned true, or on API levels below
            // 23, where runtime permissions do not exist.
            if (missing || Build.VERSION.SDK_INT < 23) {
                // start showcase
                ShowcaseActivity activity = ReferenceUtils.findActivity();
                if (activity != null) {
                    activity.startShowcase();
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }
}
