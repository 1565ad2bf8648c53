package com.syterel.vinylage.Classes.Helpers;

/**
 * Stand-in for the app's native (JNI) helper that held the ad unit id, the billing product id and
 * licence key, and checked service codes. The native library is not part of the sources: no key
 * is returned and no code is accepted.
 */
public final class NativeHelper {
    private NativeHelper() {
    }

    public static String getAdMobBannerUnitId() {
        return null;
    }

    public static String getDisableAdsProductId() {
        return null;
    }

    public static String getBillingLicenseKey() {
        return null;
    }

    /** Refuses every code. */
    public static boolean verifyPurchaseCode(int kind, long code, String deviceCode) {
        return false;
    }
}
