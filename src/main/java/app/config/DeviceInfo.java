package app.config;

import android.os.Build;
import android.provider.Settings;

import com.syterel.vinylage.App;

/**
 * Facts about this device: its maker, and the device code a service code is checked against.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The device's Android id (Settings.Secure.ANDROID_ID), or "" when it cannot be read. */
    public static String getCode() {
        String code = null;
        if (App.context != null) {
            code = Settings.Secure.getString(
                    App.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return code != null ? code : "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
