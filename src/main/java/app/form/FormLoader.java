package app.form;

import androidx.annotation.RecentlyNonNull;

import com.google.android.ump.UserMessagingPlatform;

import app.activity.AdsBaseActivity;
import app.activity.ConsentCallback;

public final class FormLoader {
    // Builds and loads the form; when no form is needed the callback is told at once.
    public static void load(@RecentlyNonNull AdsBaseActivity adsBaseActivity, @RecentlyNonNull ConsentCallback consentCallback) {
        // When no form is needed, the callback is told at once with no error.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(adsBaseActivity, consentCallback);
    }

    public interface FailureListener {
        void onFailure(@RecentlyNonNull FormResult formResult);
    }

    public interface SuccessListener {
        void onSuccess(@RecentlyNonNull FormCallbacks formCallbacks);
    }
}
