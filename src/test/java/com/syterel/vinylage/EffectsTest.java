package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.widget.ToggleButton;
import android.app.AlertDialog;
import android.media.audiofx.Equalizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.syterel.vinylage.Views.EQView;
import org.robolectric.shadows.ShadowAlertDialog;
import app.playback.PlaybackService;
import app.player.media.NoiseMode;
import app.player.media.NoisePlayer;
import app.prefs.PlayerSettings;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.syterel.vinylage.testing.AppStart;
import model.VinylNoiseLevel;
import playback.PlaybackState2;
import com.syterel.vinylage.testing.FakeMediaStore;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** J48: the effects page; J49: the equalizer dialog; J51: the vinyl crackle. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EffectsTest {

    @Test
    public void effectTogglesSwitchTheirEffects() {
        AppStart screen = AppStart.mainScreen();
        Application app = screen.app;
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        screen.click("ibEffects");

        screen.click("eq_toggle_vt");
        screen.click("eq_toggle_bt");
        ToggleButton loudness = screen.find("eq_toggle_et");
        assertTrue(loudness.isChecked()); // loudness off shows checked
        screen.click("eq_toggle_et");
        screen.click("eq_toggle_vb");

        App effects = App.instance;
        assertTrue(app.getSharedPreferences("UserSettings", 0).getBoolean("BassBoost", false));
        assertTrue(effects.loudnessController.bassBoost.getEnabled());
        assertTrue(app.getSharedPreferences("UserSettings", 0).getBoolean("UseEQ", false));
        assertTrue(effects.equalizerController.equalizer.getEnabled());
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // the loudness went to the playback service, which switched the enhancer, not the bass boost
        assertTrue(effects.loudnessEnhancerController.enhancer.getEnabled());
        assertTrue(app.getSharedPreferences("UserSettings", 0).getBoolean("Loudness", false));
        assertFalse(loudness.isChecked());
    }

    /** J48: the effects switched on move onto the session of the track that plays; the indicators show them. */
    @Test
    public void effectsFollowThePlayingSession() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        long song = store.add(FakeMediaStore.writeWav(File.createTempFile("song", ".wav"), 30000));
        AppStart screen = AppStart.mainScreen(song);
        screen.click("ibEffects");
        screen.click("eq_toggle_vt");
        screen.click("eq_toggle_bt");
        View bassBoostOn = screen.activity.findViewById(R.id.eq_indicator_vb);
        View equalizerOn = screen.activity.findViewById(R.id.eq_indicator_eb);
        screen.back();

        screen.click("ibPlay");
        screen.settle();

        int session = PlaybackService.engine.audioSessionId;
        assertTrue(PlaybackService.engine.player.isPlaying());
        assertEquals(session, App.instance.equalizerController.sessionId);
        assertEquals(session, App.instance.loudnessController.sessionId);
        assertTrue(App.instance.equalizerController.equalizer.getEnabled());
        assertEquals(View.VISIBLE, bassBoostOn.getVisibility());
        assertEquals(View.VISIBLE, equalizerOn.getVisibility());
    }

    /** J51: the crackle plays at the chosen level over the start of a track, and over its end. */
    @Test
    public void noisePlaysOverTheStartAndTheEnd() throws Exception {
        AppStart screen = playWithNoise(20000);
        screen.settle();
        MediaPlayerService service = AppStart.service(MediaPlayerService.class);
        NoisePlayer noise = service.noisePlayer;
        assertEquals(NoiseMode.NoiseAtBeginnig, noise.noiseMode);
        assertTrue(NoisePlayer.player.isPlaying());
        assertEquals(service.volume * 0.27f, shadowOf(NoisePlayer.player).getLeftVolume(), 0.001f);

        // 6 s in, the last 14 s of the track begin
        screen.settle(5000);
        assertEquals(NoiseMode.NoiseAtEnding, noise.noiseMode);
        assertTrue(NoisePlayer.player.isPlaying());
    }

    /** J51: the ending crackle starts on the main thread; a crackle that fails to load leaves nothing to seek. */
    @Test
    public void noiseChangesOnTheMainThreadAndAFailedLoadIsNotSought() throws Exception {
        AppStart screen = playWithNoise(18000);
        NoisePlayer noise = AppStart.service(MediaPlayerService.class).noisePlayer;
        assertEquals(NoiseMode.NoiseAtBeginnig, noise.noiseMode);

        // the ending crackle is due 4 s in; the timer's thread leaves the switch to the main thread
        Thread.sleep(4000);
        assertEquals(NoiseMode.NoiseAtBeginnig, noise.noiseMode);
        screen.settle(100);
        assertEquals(NoiseMode.NoiseAtEnding, noise.noiseMode);

        // the next crackle fails to load (there is no fifth): a seek then finds nothing to play
        noise.loadAsset("noise/noise-ending-05.mp3", 0, 18000);
        noise.seekPlayback(5000, 18000, PlaybackState2.Playing);
        assertNull(NoisePlayer.player);
    }

    /** Plays a song of this length (ms) with the crackle at High. */
    private static AppStart playWithNoise(int ms) throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        long song = store.add(FakeMediaStore.writeWav(File.createTempFile("song", ".wav"), ms));
        AppStart screen = AppStart.mainScreen(song);
        PlayerSettings.prefs.edit().putInt("VinylNoiseLevel", VinylNoiseLevel.High.ordinal()).commit();
        PlayerSettings.vinylNoiseLoaded = false; // the service reads the level again
        screen.click("ibPlay");
        return screen;
    }

    /** J49: Options, Equalizer: the dialog's bands saved as a user preset, applied again and deleted. */
    @Test
    public void equalizerDialogPresets() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        long song = store.add(FakeMediaStore.writeWav(File.createTempFile("song", ".wav"), 30000));
        AppStart screen = AppStart.mainScreen(song);
        // the equalizer opens while the track plays: its session is there before the dialog
        screen.click("ibPlay");
        screen.click("button_menu");
        screen.clickText("Equalizer");
        screen.click("eq_toggle_bt");
        Equalizer equalizer = EQView.currentEqualizer();
        EQView bands = screen.find("eq_view");
        drag(bands, 0.9f);
        short saved = equalizer.getBandLevel((short) 0);

        screen.clickText("Save preset");
        ((EditText) screen.find("edit_text")).setText("Warm");
        screen.click("menu_item_save");
        drag(bands, 0.1f);
        choosePreset(screen, "Warm", AlertDialog.BUTTON_POSITIVE);
        assertEquals(saved, equalizer.getBandLevel((short) 0));

        choosePreset(screen, "Warm", AlertDialog.BUTTON_NEUTRAL);
        screen.clickText("Presets");
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        // Back closes the presets and the equalizer: the main screen stays
        screen.back();
        screen.back();
        assertFalse(screen.activity.isFinishing());
        assertNull(screen.find("eq_view"));
    }

    /** Drags the first band of the equalizer view to this height (0 top, 1 bottom). */
    private static void drag(View bands, float height) {
        float x = bands.getWidth() / 20f;
        float y = bands.getHeight() * height;
        bands.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bands.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void choosePreset(AppStart screen, String name, int button) {
        screen.clickText("Presets");
        AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = presets.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(list.getChildAt(i), i, i);
        }
        presets.getButton(button).performClick();
        screen.settle();
    }
}
