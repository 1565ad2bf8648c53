package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialization callback (GMA is not served by Maven Central).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
