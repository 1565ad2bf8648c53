package app.config;

import android.content.SharedPreferences;

/**
 * Holder of the "AuthorizationSettings" preference file, set by AppUtil.initialize. The user
 * agreement state (UserAgreement) is kept in it.
 */
public class AuthSettings {
    public static SharedPreferences prefs;

    protected AuthSettings() {
    }
}
