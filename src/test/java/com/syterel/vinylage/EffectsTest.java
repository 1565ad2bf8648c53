package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ToggleButton;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.syterel.vinylage.testing.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** J48: the effects page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EffectsTest {

    @Test
    public void effectTogglesSwitchTheirEffects() {
        MainScreen.open();
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        MainScreen.click(MainScreen.find(R.id.ibEffects));
        shadowOf(app).clearStartedServices();

        MainScreen.click(MainScreen.find(R.id.eq_toggle_vt));
        MainScreen.click(MainScreen.find(R.id.eq_toggle_bt));
        ToggleButton loudness = MainScreen.find(R.id.eq_toggle_et);
        assertTrue(loudness.isChecked()); // loudness off shows checked
        MainScreen.click(loudness);
        MainScreen.click(MainScreen.find(R.id.eq_toggle_vb));

        App effects = App.instance;
        assertTrue(app.getSharedPreferences("UserSettings", 0).getBoolean("BassBoost", false));
        assertTrue(effects.loudnessController.bassBoost.getEnabled());
        assertTrue(app.getSharedPreferences("UserSettings", 0).getBoolean("UseEQ", false));
        assertTrue(effects.equalizerController.equalizer.getEnabled());
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // the loudness goes to the playback service, which switches the enhancer, not the bass boost
        assertFalse(effects.loudnessEnhancerController.active);
        Intent command = shadowOf(app).getNextStartedService();
        assertTrue(command.getAction().endsWith(".SET_LOUDNESS"));
        Robolectric.buildService(MediaPlayerService.class, command).create().startCommand(0, 1);
        assertTrue(effects.loudnessEnhancerController.enhancer.getEnabled());
        assertFalse(loudness.isChecked());
    }
}
