package app.versions;

import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Version code of an installed package, whole on every API level.
 */
public final class VersionCodes {
    private VersionCodes() {
    }

    public static long getLongVersionCode(PackageInfo info) {
        return PackageInfoCompat.getLongVersionCode(info);
    }
}
