/*
 * Shows at most one prompt per call, and only after the user agreement is accepted. The rating
 * dialog shows on launch counts divisible by 37 until "Rated" is set; otherwise the other-apps
 * dialog shows on counts divisible by 26 until "OtherAppsReviewed" is set. Both dialogs take their
 * style from the NowPlaying service when one is registered.
 */
package app.activity;

import app.playlist.ListScreenFragment;
import app.dialogs.OtherAppsDialog;
import app.logging.ErrorLogger;
import app.playback.NowPlaying;
import app.locator.ServiceLocator;
import app.settings.AppPreferences;
import app.settings.UserAgreement;
import app.util.RateAppListener;
import app.util.StringConcat;

import android.os.Bundle;

public abstract class PromptActivity extends PagedShowcaseActivity {
    public final int ratingInterval = 37;

    public final int otherAppsInterval = 26;

    public static final int DEFAULT_ID = 0;

    /**
     * Example: a launch count of 74 gives 74 % 37 == 0, so the rating dialog shows. A count of 52
     * fails that test, but 52 % 26 == 0, so the other-apps dialog shows unless it was already
     * reviewed.
     */
    public final void showPromptsIfDue() {
        try {
            // only when the user agreement is accepted
            if (UserAgreement.isAccepted()) {
                // rating dialog on every ratingInterval-th launch until rated
                if (!AppPreferences.prefs.getBoolean("Rated", false) && AppPreferences.getLaunchCount() % ratingInterval == 0) {
                    ListScreenFragment dialog = new ListScreenFragment();

                    // dialog style
                    NowPlaying playerListener = (NowPlaying) ServiceLocator.getService(NowPlaying.class);
                    // Without a registered NowPlaying service, the dialog keeps its default style.
                    if (playerListener != null) {
                        dialog.setDialogStyle(playerListener.getDialogStyle());
                    }

                    // listener
                    dialog.dismissListener = new RateAppListener(this);
                    dialog.show(getSupportFragmentManager(), ListScreenFragment.class.getSimpleName());

                } else if (!AppPreferences.prefs.getBoolean("OtherAppsReviewed", false) && AppPreferences.getLaunchCount() % otherAppsInterval == 0) {
                    // other apps dialog on every otherAppsInterval-th launch until reviewed
                    showOtherAppsPrompt(this);
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    // dialog prompting to download other apps
    public final void showOtherAppsPrompt(PromptActivity activity) {
        try {
            // cache
            String packageName = activity.getPackageName();

            OtherAppsDialog dialog = new OtherAppsDialog();

            // dialog style
            NowPlaying playerListener = (NowPlaying) ServiceLocator.getService(NowPlaying.class);
            if (playerListener != null) {
                dialog.setDialogStyle(playerListener.getDialogStyle());
            }

            // pass source package name
            Bundle args = new Bundle();
            // The calling activity's package name reaches the dialog under the "source" key.
            args.putString("source", packageName);
            dialog.setBundle(args);

            // listeners
            dialog.declineListener = new StringConcat(2);

            // open dialog
            dialog.show(getSupportFragmentManager(), OtherAppsDialog.class.getSimpleName());

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
