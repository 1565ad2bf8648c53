/*
 * Drives the PlayerSettings store through its setters, getters and reset, checking the values in
 * the UserSettings SharedPreferences and the calls made to the stylus-backlight and general
 * settings listeners. Start values are set first, so every change below is a real change. The
 * listeners are kept in static lists and are removed in a finally block.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import app.display.ColorScheme;
import app.prefs.PlayerSettings;
import com.syterel.vinylage.testing.AppStart;
import java.util.ArrayList;
import java.util.List;
import model.AnimationMode;
import model.ZoomLevel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** J63: the settings store: values set and read back, listeners told, defaults restored. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

    @Test
    public void settingsAreStoredReadBackAndReset() {
        Application app = AppStart.start();
        SharedPreferences stored = app.getSharedPreferences("UserSettings", 0);
        // With the backlight already on, setting it off is a change and fires the listener.
        PlayerSettings.setStylusBacklight(true);
        PlayerSettings.setColorScheme(ColorScheme.VUMeters);
        List<Object> told = new ArrayList<>();
        // The stylus listener is given the new boolean. The settings listener takes no argument,
        // so it records the word "scheme" instead.
        PlayerSettings.StylusBacklightListener stylus = told::add;
        PlayerSettings.SettingsListener scheme = () -> told.add("scheme");
        PlayerSettings.stylusListeners.add(stylus);
        PlayerSettings.settingsListeners.add(scheme);
        try {
            PlayerSettings.setStylusBacklight(false);
            // The same value again. The expected list holds only one false, so this call notifies
            // no one.
            PlayerSettings.setStylusBacklight(false);
            assertFalse(PlayerSettings.isStylusBacklight());
            assertFalse(stored.getBoolean("StylusBacklight", true));

            PlayerSettings.setColorScheme(ColorScheme.SpectrumDark);
            assertEquals(ColorScheme.SpectrumDark, PlayerSettings.getColorScheme());
            // The scheme is stored as an int, not as its name.
            assertEquals(2, stored.getInt("ColorScheme", -1));

            // A non-default animation quality, so the reset has something to restore.
            PlayerSettings.setAnimationQuality(AnimationMode.Disable);
            PlayerSettings.resetToDefaults();
        } finally {
            PlayerSettings.stylusListeners.remove(stylus);
            PlayerSettings.settingsListeners.remove(scheme);
        }
        // told once per change, not for the same value again
        assertEquals(List.of(false, "scheme", true), told);
        // The last true in the list comes from the reset turning the backlight back on. The list
        // holds only one "scheme", so neither the animation change nor the reset called the
        // settings listener.
        assertTrue(PlayerSettings.isStylusBacklight());
        assertEquals(AnimationMode.Mid, PlayerSettings.getAnimationQuality());
        assertEquals(ZoomLevel.Normal, PlayerSettings.getZoomLevel());
        assertEquals(2, stored.getInt("VinylNoiseLevel", -1));
    }
}
