/*
 * Shows a standard AdMob banner in the layout's bannerContainer once ads are ready, and ties that
 * AdView to the activity lifecycle: it is paused in onPause, resumed in onResume, and removed and
 * destroyed in onDestroy. The adView field is the shared state: null means no banner exists, which
 * lets showBannerAd create at most one and lets the lifecycle methods skip their work.
 */
package app.activity;

import app.logging.ErrorLogger;
import app.media.MediaUtils;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syterel.vinylage.Classes.Helpers.NativeHelper;
import com.syterel.vinylage.R;

public abstract class BannerAdActivity extends AdsBaseActivity {

    // ui
    public AdView adView;

    @Override
    public final void onAdsReady() {
        try {
            // The same MediaUtils.isEnabled() gate used by initAds applies here, so no banner is
            // built when it returns true.
            if (!MediaUtils.isEnabled()) {
                showBannerAd();
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // remove banner from the layout, detach listeners, destroy the view, and clear the reference
    public final void removeBannerAd() {
        try {
            if (adView != null) {
                LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);

                // remove and destroy ad view to avoid dangling callbacks
                if (bannerContainer != null) {
                    bannerContainer.removeView(adView);
                }
                adView.setAdListener(null);
                adView.destroy();
                // Clearing the field lets a later showBannerAd call build a fresh view.
                adView = null;
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // create, configure and load the banner ad once
    public final void showBannerAd() {
        try {
            // While a banner exists, this check makes repeated onAdsReady calls do nothing.
            if (adView == null) {
                // create and configure banner ad
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(NativeHelper.getAdMobBannerUnitId());
                LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
                LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Index 0 puts the banner before any existing children of the container. If
                // findViewById returns null, this line throws and the catch logs it.
                bannerContainer.addView(adView, 0, adLayoutParams);

                // load the ad
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                AdRequest adRequest = requestBuilder.build();
                adView.loadAd(adRequest);
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onDestroy() {
        removeBannerAd();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // pause the banner
            if (adView != null) {
                // The banner is paused before super.onPause and resumed after super.onResume, so
                // it runs only while the activity is in the foreground.
                adView.pause();
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // resume the banner
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
