package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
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
import com.syterel.vinylage.testing.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** J57–J59, J61: the settings screen Android opens from the app's settings entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsScreenTest {

    /** The activity that answers the app-settings intent, launched as Android would. */
    private static Activity openSettings(Application app) throws Exception {
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        ResolveInfo answer = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, answer.activityInfo.name);
        Activity settings = Robolectric.buildActivity(Class.forName(answer.activityInfo.name)
                .asSubclass(Activity.class), intent).setup().get();
        MainScreen.settle();
        return settings;
    }

    /** Taps the row of the preference with this key in the page's list. */
    private static void tapPreference(Activity settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (key.equals(((android.preference.Preference) row).getKey())) {
                list.performItemClick(list.getChildAt(i), i, i);
                MainScreen.settle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** J57, J58: the Sound page first; the noise level picked and stored, the volume re-sent. */
    @Test
    public void soundPage() throws Exception {
        MainScreen.open();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("UserSettings", 0);
        PlayerSettings.setVolume(0.5f);
        Activity screen = openSettings(app);

        tapPreference(screen, "btn_vinyl_noise_level");
        ListView levels = MainScreen.find(R.id.content);
        levels.performItemClick(levels.getChildAt(4), 4, 4);
        MainScreen.settle();
        tapPreference(screen, "chk_scratching");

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
        MainScreen.open();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("UserSettings", 0);
        Activity screen = openSettings(app);
        MainScreen.click(screen.findViewById(R.id.settings_graphics));

        tapPreference(screen, "btn_animation_quality");
        ListView modes = MainScreen.find(R.id.content);
        modes.performItemClick(modes.getChildAt(0), 0, 0);
        MainScreen.settle();
        tapPreference(screen, "btn_texture_quality");
        ListView textures = MainScreen.find(R.id.content);
        textures.performItemClick(textures.getChildAt(2), 2, 2);
        MainScreen.settle();
        tapPreference(screen, "chk_smooth_tonearm_animation");
        tapPreference(screen, "chk_platter_indertia");
        tapPreference(screen, "chk_stylus_backlight");

        assertEquals(0, settings.getInt("AnimationQuality", -1));
        assertEquals(2, settings.getInt("TextureQuality", -1));
        assertFalse(settings.getBoolean("SmoothTonearmMovement", true));
        assertFalse(settings.getBoolean("PlatterInertia", true));
        assertFalse(PlayerSettings.isStylusBacklight());
        // the deck's strobe switch, touched on the player page, shows here
        CheckBoxPreference strobe = (CheckBoxPreference) ((PreferenceFragmentBase) ((FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.settings_content)).findPreference("chk_strobing_backlight");
        PlayerSettings.setStrobingBacklight(!strobe.isChecked());
        assertEquals(PlayerSettings.isStrobingBacklight(), strobe.isChecked());
    }

    /** J61: an empty, a non-hex and a real-looking service code are all refused. */
    @Test
    public void everyServiceCodeIsRefused() throws Exception {
        MainScreen.open();
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = openSettings(app);
        MainScreen.click(screen.findViewById(R.id.settings_service_code));

        for (String code : new String[] {"", "no code", "1a2b-3c4d"}) {
            tapPreference(screen, "btn_service_code");
            EditText input = MainScreen.find(R.id.edit_text);
            input.setText(code);
            MainScreen.click(MainScreen.find(R.id.menu_item_save));
        }
        assertTrue(PurchasePreferences.preferences.getAll().keySet().stream().noneMatch(k -> k.startsWith("PurchasedProduct")));
        assertNull(ShadowToast.getLatestToast());
    }
}
