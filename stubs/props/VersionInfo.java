package props;

import android.os.Build;

/**
 * Stand-in for the kotlinx system-properties holder that MiscUtils.getSystemPropertyLong reads:
 * the platform version the properties come from.
 */
public final class VersionInfo {
    public static final int version = Build.VERSION.SDK_INT;

    private VersionInfo() {
    }
}
