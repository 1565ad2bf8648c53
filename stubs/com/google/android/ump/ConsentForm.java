package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for UMP's ConsentForm (UMP is not served by Maven Central). No form is ever available,
 * so showing one dismisses it at once without an error.
 */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
