package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syterel.vinylage.R;

import app.core.PrefsUtils;
import app.logging.ErrorLogger;
import app.playlist.DialogCallbacks;
import app.settings.AppPreferences;

/**
 * Invites the user to look at the maker's other apps in the store. "Show" opens the store search
 * for the maker (taken from the package name in the "source" argument) and marks the prompt as
 * reviewed; "Not now" goes to declineListener.
 */
public final class OtherAppsDialog extends DialogCallbacks {

    /** Sets the arguments; "source" is the package name of the app that asks. */
    public void setBundle(Bundle bundle) {
        setArguments(bundle);
    }

    @Override
    public void accept() {
        super.accept();
        try {
            PrefsUtils.putBoolean(AppPreferences.prefs, "OtherAppsReviewed", true);
            openStore();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void openStore() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String source = getArguments() != null ? getArguments().getString("source") : null;
        if (source == null) {
            source = context.getPackageName();
        }
        // The maker is the second part of the package name (com.<maker>.<app>).
        String[] parts = source.split("\\.");
        String maker = parts.length > 1 ? parts[1] : source;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + maker));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=" + maker + "&c=apps"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected CharSequence getTitleText(Context context) {
        return context.getText(R.string.other_apps_title);
    }

    @Override
    protected CharSequence getMessageText(Context context) {
        return context.getText(R.string.other_apps_message);
    }

    @Override
    protected CharSequence getPositiveText(Context context) {
        return context.getText(R.string.button_show_other_apps);
    }

    @Override
    protected CharSequence getNegativeText(Context context) {
        return context.getText(R.string.button_not_now);
    }
}
