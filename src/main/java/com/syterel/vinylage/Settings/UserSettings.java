package com.syterel.vinylage.Settings;

import app.prefs.PlayerSettings;

/**
 * The user's settings as the library screens read them.
 */
public final class UserSettings {
    private UserSettings() {
    }

    /** Style of the chosen theme, for day or night. */
    public static int getThemeStyle() {
        return PlayerSettings.getThemeResId(PlayerSettings.getTheme());
    }
}
