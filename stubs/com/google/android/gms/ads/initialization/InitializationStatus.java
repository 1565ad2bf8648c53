package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads InitializationStatus (GMA is not served by Maven Central).
 */
public interface InitializationStatus {
}
