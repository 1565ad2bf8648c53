package app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.activity.PromptActivity;
import app.core.PrefsUtils;
import app.logging.ErrorLogger;
import app.playlist.DialogCallbacks;
import app.settings.AppPreferences;

/**
 * Handles the accepted rating prompt: remembers that the app was rated, so the prompt is not
 * shown again, and opens the app's store page.
 */
public final class RateAppListener implements DialogCallbacks.DismissListener {

    public final PromptActivity activity;

    public RateAppListener(PromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        try {
            PrefsUtils.putBoolean(AppPreferences.prefs, "Rated", true);
            String packageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                // No store app: open the store page in the browser instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
