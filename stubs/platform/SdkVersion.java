package platform;

import android.os.Build;

/**
 * Stand-in for the Google Play services platform-version helper (PlatformVersion), which is not
 * served by Maven Central: answers from the running SDK level.
 */
public final class SdkVersion {
    private SdkVersion() {
    }

    /** True on Android 8.0 (API 26) and later. */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
