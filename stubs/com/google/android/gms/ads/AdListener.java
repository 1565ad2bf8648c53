package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdListener (GMA is not served by Maven Central). No ad is ever
 * loaded here, so no callback is ever made.
 */
public abstract class AdListener {
}
