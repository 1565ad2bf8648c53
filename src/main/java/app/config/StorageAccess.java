package app.config;

import android.content.SharedPreferences;

import app.events.PermissionUtils;

import com.syterel.vinylage.App;

/**
 * Media-read permission state, and the holder of the "TroubleshootingSettings" preference file
 * (set by AppUtil.initialize).
 */
public final class StorageAccess {
    public static SharedPreferences prefs;

    private StorageAccess() {
    }

    /** True when every media read permission of this API level is granted. */
    public static boolean isGranted() {
        return App.context != null
                && PermissionUtils.getMissingPermissions(App.context).length == 0;
    }
}
