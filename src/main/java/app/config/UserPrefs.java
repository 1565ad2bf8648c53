package app.config;

import android.content.SharedPreferences;

/**
 * Holder of the "UserSettings" preference file, set by AppUtil.initialize (which also drops the
 * old "SortingType" key from it). settings.AppSettings reads its options through this field.
 */
public class UserPrefs {
    public static SharedPreferences prefs;

    protected UserPrefs() {
    }
}
