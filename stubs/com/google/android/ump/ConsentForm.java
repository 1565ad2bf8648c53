package com.google.android.ump;

/**
 * Stand-in for UMP's ConsentForm (UMP is not served by Maven Central). No form is ever available.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
