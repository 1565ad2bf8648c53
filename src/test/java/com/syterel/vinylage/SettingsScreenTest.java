package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;
import androidx.fragment.app.FragmentActivity;
import android.preference.CheckBoxPreference;
import app.fragments.PreferenceFragmentBase;
import app.prefs.PlayerSettings;
import app.settings.PurchasePreferences;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.syterel.vinylage.testing.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** J57–J59, J61: the settings screen Android opens from the app's settings entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsScreenTest {

    private AppStart screen;

    /** The main screen, then the activity that answers the app-settings intent, launched as Android would. */
    private Activity openSettings() {
        screen = AppStart.mainScreen();
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(screen.app.getPackageName());
        ResolveInfo answer = screen.app.getPackageManager().resolveActivity(intent, 0);
        return screen.launch(intent.setClassName(screen.app, answer.activityInfo.name));
    }

    /** Taps the row of the preference with this key in the page's list. */
    private void tapPreference(String key) {
        ListView list = screen.activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((android.preference.Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(list.getChildAt(i), i, i);
                screen.afterUserStep();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** J57, J58: the Sound page first; the noise level picked and stored, the volume re-sent. */
    @Test
    public void soundPage() throws Exception {
        openSettings();
        SharedPreferences settings = screen.app.getSharedPreferences("UserSettings", 0);
        PlayerSettings.setVolume(0.5f);

        tapPreference("btn_vinyl_noise_level");
        screen.clickRow(4);
        tapPreference("chk_scratching");

        assertEquals(4, settings.getInt("VinylNoiseLevel", -1));
        assertFalse(settings.getBoolean("Scratching", true));
        // the volume is sent again (rounded to 0.01), so the crackle takes the new level
        MediaPlayerService player = AppStart.service(MediaPlayerService.class);
        assertEquals(0.2f, player.volume, 0.00001f);
        assertEquals(0.2f, player.noisePlayer.volume, 0.00001f);
    }

    /** J59: the Graphics page: quality pickers and checkboxes stored; a change made on the deck shows. */
    @Test
    public void graphicsPage() throws Exception {
        Activity page = openSettings();
        SharedPreferences settings = screen.app.getSharedPreferences("UserSettings", 0);
        screen.click("settings_graphics");

        tapPreference("btn_animation_quality");
        screen.clickRow(0);
        tapPreference("btn_texture_quality");
        screen.clickRow(2);
        tapPreference("chk_smooth_tonearm_animation");
        tapPreference("chk_platter_indertia");
        tapPreference("chk_stylus_backlight");

        assertEquals(0, settings.getInt("AnimationQuality", -1));
        assertEquals(2, settings.getInt("TextureQuality", -1));
        assertFalse(settings.getBoolean("SmoothTonearmMovement", true));
        assertFalse(settings.getBoolean("PlatterInertia", true));
        assertFalse(PlayerSettings.isStylusBacklight());
        // the deck's strobe switch, touched on the player page, shows here
        CheckBoxPreference strobe = (CheckBoxPreference) ((PreferenceFragmentBase) ((FragmentActivity) page)
                .getSupportFragmentManager().findFragmentById(R.id.settings_content)).findPreference("chk_strobing_backlight");
        PlayerSettings.setStrobingBacklight(!strobe.isChecked());
        assertEquals(PlayerSettings.isStrobingBacklight(), strobe.isChecked());
    }

    /** J61: an empty, a non-hex and a real-looking service code are all refused. */
    @Test
    public void everyServiceCodeIsRefused() throws Exception {
        openSettings();
        screen.click("settings_service_code");

        for (String code : new String[] {"", "no code", "1a2b-3c4d"}) {
            tapPreference("btn_service_code");
            ((EditText) screen.find("edit_text")).setText(code);
            screen.click("menu_item_save");
        }
        assertTrue(PurchasePreferences.preferences.getAll().keySet().stream().noneMatch(k -> k.startsWith("PurchasedProduct")));
        assertNull(ShadowToast.getLatestToast());
    }
}
