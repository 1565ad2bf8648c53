package settings;

import android.content.res.Configuration;

import app.config.UserPrefs;
import app.prefs.PlayerSettings;

import com.syterel.vinylage.App;

/**
 * Options of the "UserSettings" file that sit beside PlayerSettings: the impression theme (the
 * theme style id the player screen was last themed with), night mode, keep-screen-on, and the
 * volume the vinyl noise follows. prefs is UserPrefs.prefs, set by AppUtil.initialize.
 */
public class AppSettings extends UserPrefs {
    public static int impressionTheme;
    public static boolean impressionThemeLoaded;
    public static boolean keepScreenOn;
    public static boolean keepScreenOnLoaded;

    protected AppSettings() {
    }

    /** Stores the impression theme, both in the cached field and under "ImpressionTheme". */
    public static void setImpressionTheme(int theme) {
        impressionTheme = theme;
        impressionThemeLoaded = true;
        prefs.edit().putInt("ImpressionTheme", theme).apply();
    }

    /** True when the app runs in the system's night (dark) mode. */
    public static boolean isNightMode() {
        if (App.context == null) {
            return false;
        }
        int night = App.context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the player keeps the screen on; "KeepScreenOn", off by default. */
    public static boolean isKeepScreenOn() {
        if (!keepScreenOnLoaded) {
            keepScreenOn = prefs.getBoolean("KeepScreenOn", false);
            keepScreenOnLoaded = true;
        }
        return keepScreenOn;
    }

    /** The vinyl noise is silent while the player is muted. */
    public static boolean isNoiseDisabled() {
        return PlayerSettings.isMuted();
    }

    /** The noise follows the player volume (0..1, before the logarithmic curve). */
    public static float getNoiseIntensity() {
        return PlayerSettings.getVolume();
    }
}
