package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.syterel.vinylage.testing.FakeMediaStore;
import com.syterel.vinylage.testing.MainScreen;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** J48: the effects page; J49: the equalizer dialog; J51: the vinyl crackle. */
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
        android.app.Activity main = MainScreen.open(song);
        MainScreen.click(MainScreen.find(R.id.ibEffects));
        MainScreen.click(MainScreen.find(R.id.eq_toggle_vt));
        MainScreen.click(MainScreen.find(R.id.eq_toggle_bt));
        View bassBoostOn = MainScreen.find(R.id.eq_indicator_vb);
        View equalizerOn = MainScreen.find(R.id.eq_indicator_eb);
        main.onBackPressed();
        MainScreen.settle();

        MainScreen.click(MainScreen.find(R.id.ibPlay));
        MainScreen.settle();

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
        FakeMediaStore store = FakeMediaStore.install();
        long song = store.add(FakeMediaStore.writeWav(File.createTempFile("song", ".wav"), 16000));
        MainScreen.open(song);
        PlayerSettings.prefs.edit().putInt("VinylNoiseLevel", VinylNoiseLevel.High.ordinal()).commit();

        MainScreen.click(MainScreen.find(R.id.ibPlay));
        MainScreen.settle();
        MediaPlayerService service = AppStart.service(MediaPlayerService.class);
        NoisePlayer noise = service.noisePlayer;
        assertEquals(NoiseMode.NoiseAtBeginnig, noise.noiseMode);
        assertTrue(NoisePlayer.player.isPlaying());
        assertEquals(service.volume * 0.27f, shadowOf(NoisePlayer.player).getLeftVolume(), 0.001f);

        // 2 s in, the last 14 s of the track begin
        Thread.sleep(2500);
        MainScreen.settle();
        assertEquals(NoiseMode.NoiseAtEnding, noise.noiseMode);
        assertTrue(NoisePlayer.player.isPlaying());
    }

    /** J49: Options, Equalizer: the dialog's bands saved as a user preset, applied again and deleted. */
    @Test
    public void equalizerDialogPresets() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        long song = store.add(FakeMediaStore.writeWav(File.createTempFile("song", ".wav"), 30000));
        MainScreen.open(song);
        MainScreen.click(MainScreen.find(R.id.ibPlay));
        MainScreen.click(R.id.button_menu);
        MainScreen.clickText("Equalizer");
        MainScreen.click(MainScreen.find(R.id.eq_toggle_bt));
        MainScreen.settle();
        Equalizer equalizer = EQView.currentEqualizer();
        EQView bands = MainScreen.find(R.id.eq_view);
        drag(bands, 0.9f);
        short saved = equalizer.getBandLevel((short) 0);

        MainScreen.clickText("Save preset");
        ((EditText) MainScreen.find(R.id.edit_text)).setText("Warm");
        MainScreen.click(MainScreen.find(R.id.menu_item_save));
        drag(bands, 0.1f);
        choosePreset("Warm", AlertDialog.BUTTON_POSITIVE);
        assertEquals(saved, equalizer.getBandLevel((short) 0));

        choosePreset("Warm", AlertDialog.BUTTON_NEUTRAL);
        MainScreen.clickText("Presets");
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    /** Drags the first band of the equalizer view to this height (0 top, 1 bottom). */
    private static void drag(View bands, float height) {
        float x = bands.getWidth() / 20f;
        float y = bands.getHeight() * height;
        bands.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bands.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void choosePreset(String name, int button) {
        MainScreen.clickText("Presets");
        AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = presets.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(list.getChildAt(i), i, i);
        }
        presets.getButton(button).performClick();
        MainScreen.settle();
    }
}
