package app.activity;

import ui.BaseActivity;
import app.events.PermissionUtils;
import app.logging.ErrorLogger;
import app.media.MediaUtils;

import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdsBaseActivity extends BaseActivity {

    // consent
    public ConsentInformation consentInfo;

    // variables
    public static final int REQUEST_CODE = 0;
    /**
     * Set by whichever of initAds or ConsentCallback first finds consent allowed.
     */
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    // consent information update and ads initialization unless enabled
    public final void initAds() {
        try {
            // No consent request and no ads while MediaUtils.isEnabled() is true.
            if (!MediaUtils.isEnabled()) {
                ConsentRequestParameters callbacks = new ConsentRequestParameters.Builder().build();

                // request a consent information update
                consentInfo = UserMessagingPlatform.getConsentInformation(this);
                ProxyCallback successCallback = new ProxyCallback(this);
                ConsentInformation.OnConsentInfoUpdateFailureListener errorCallback = formError -> ErrorLogger.logDebug("consent update failed: %s", formError.getMessage());
                // The check below reads the consent state as it stands after the request call.
                consentInfo.requestConsentInfoUpdate(this, callbacks, successCallback, errorCallback);

                // initialize ads when the consent information allows it
                if (consentInfo.canRequestAds() && !adsInitialized.getAndSet(true)) {
                    MobileAds.initialize(this);
                    onAdsReady();
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // ads initialized
    public void onAdsReady() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // proceed when everything is granted
        try {
            // With any permission missing, ads are not initialized here.
            if (PermissionUtils.getMissingPermissions(this).length == 0) {
                initAds();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
