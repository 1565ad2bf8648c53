/*
 * Reads and writes the last tab index for the all-content and artist library screens, one int each
 * in AppPreferences.prefs, under separate keys.
 */
package com.syterel.vinylage.Settings;

import app.settings.AppPreferences;

/**
 * The tab last shown by the library screens, kept in the "AutoSettings" preferences.
 */
public final class AppState {
    private AppState() {
    }

    public static int getAllContentPage() {
        // Gives tab 0 until setAllContentPage has stored a value.
        return AppPreferences.prefs.getInt("AllContentPage", 0);
    }

    public static void setAllContentPage(int page) {
        AppPreferences.prefs.edit().putInt("AllContentPage", page).apply();
    }

    public static int getArtistContentPage() {
        return AppPreferences.prefs.getInt("ArtistContentPage", 0);
    }

    public static void setArtistContentPage(int page) {
        AppPreferences.prefs.edit().putInt("ArtistContentPage", page).apply();
    }
}
