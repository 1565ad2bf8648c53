package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdSize (GMA is not served by Maven Central): a width and a
 * height in dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
