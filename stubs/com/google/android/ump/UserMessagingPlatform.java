package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for UMP's entry point (UMP is not served by Maven Central). See ConsentInformation for
 * what it answers; loadAndShowConsentFormIfRequired dismisses at once with no error.
 */
public final class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        private int status = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            status = ConsentStatus.NOT_REQUIRED;
            if (onSuccess != null) {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        }

        @Override
        public boolean canRequestAds() {
            // This is true even while the status is still UNKNOWN, before any update; UMP's
            // canRequestAds depends on the consent it has gathered.
            return true;
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (listener != null) {
            listener.onConsentFormDismissed(null);
        }
    }
}
