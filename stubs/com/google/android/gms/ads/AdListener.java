package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdListener (GMA is not served by Maven Central). Every
 * callback does nothing by default.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
