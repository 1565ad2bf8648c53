package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdRequest (GMA is not served by Maven Central). It carries
 * nothing.
 */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
