/*
 * Continues the consent flow after the consent form closes. If no error was reported and consent
 * allows ad requests, it initializes Mobile Ads and calls onAdsReady on the activity.
 */
package app.activity;

import app.logging.ErrorLogger;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

// initializes ads once the form finished without an error
public final class ConsentCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final AdsBaseActivity activity;

    public ConsentCallback(AdsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        final int id = AdsBaseActivity.REQUEST_CODE;
        AdsBaseActivity activity = this.activity;
        activity.getClass();

        // update after form submission
        if (formError == null) {
            try {
                // getAndSet(true) on the shared adsInitialized flag means this path and initAds
                // together initialize at most once: the first caller flips false to true, and
                // every later caller sees true and skips.
                if (activity.consentInfo.canRequestAds() && !activity.adsInitialized.getAndSet(true)) {
                    MobileAds.initialize(activity);
                    activity.onAdsReady();
                }

            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
