package app.activity;

import ads.internal.tasks.f0_2;
import ads.internal.tasks.g0_2;
import ads.internal.tasks.j0_2;

import ui.BaseActivity;
import app.events.PermissionUtils;
import app.logging.ErrorLogger;
import app.media.MediaUtils;
import app.reel.PlaybackUtils;

import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdsBaseActivity extends BaseActivity {

    // consent
    public f0_2 consentInfo;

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
                PlaybackUtils callbacks = new PlaybackUtils();

                // request a consent information update on the requester's executor
                consentInfo = a3.a_2.a(this).b();
                ProxyCallback successCallback = new ProxyCallback(this);
                O.j_2 errorCallback = new O.j_2(0);
                synchronized (consentInfo.c) {
                    consentInfo.d = true;
                }
                j0_2 requester = consentInfo.b;
                requester.getClass();
                g0_2 request = new g0_2(requester, this, callbacks, successCallback, errorCallback);
                // The update runs on the requester's executor; the check below reads the consent
                // state as it stands now.
                requester.c.execute(request);

                // initialize ads when the consent information allows it
                if (consentInfo.a() && !adsInitialized.getAndSet(true)) {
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
