/*
 * Checks playback through MediaPlayerService, starting each time from a launched app. start(files)
 * installs the store, adds the files, starts the app, saves a queue of their ids in argument order
 * and then launches the main screen; the no-argument form adds two 12 s songs and presses button1,
 * the agreement's accept. Commands reach the service as intents with prefixed action names, just
 * as notification buttons or the widget send them, and AppStart.until waits for the asynchronous
 * effects. Listeners added to the static lists in ServiceEvents are removed in finally blocks so
 * they cannot leak into later tests.
 */
package com.syterel.vinylage;

import static com.syterel.vinylage.testing.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.assetpack.CommonUtils;
import app.broadcast.ServiceEvents;
import app.playback.PlaybackService;
import app.prefs.PlayerSettings;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.FakeMediaStore;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import playback.PlaybackState2;
import widget.VinylWidget;

/** J7–J19 and J64: playback through the service, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Assigned in start and used by command and by the tests for startService and system services.
     */
    private Application app;
    private AppStart screen;

    /** The songs in the MediaStore and the saved queue; the app launched by a new user. */
    private void start(File... songs) throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        long[] ids = new long[songs.length];
        // The ids keep the order of the arguments, so the first file becomes queue position 0.
        for (int i = 0; i < songs.length; i++) ids[i] = store.add(songs[i]);
        screen = new AppStart(app = AppStart.start());
        // The queue is saved after the app starts but before the launch, which is when it is read.
        AppStart.savedQueue(ids);
        screen.launch(AppStart.mainIntent());
    }

    private void start() throws Exception {
        start(wav("A", 12000), wav("B", 12000));
        // Until button1 has been pressed, play commands do not start the service, as the agreement
        // test shows.
        screen.click("button1");
    }

    private File wav(String name, int ms) throws Exception {
        return FakeMediaStore.writeWav(new File(folder.getRoot(), name + ".wav"), ms);
    }

    /** A command as a notification button, the widget or another component sends it. */
    private void command(String action) {
        // prefixName turns the short name into the full action string the service matches; the
        // idle of 1000 ms gives the service time to handle it.
        app.startService(new Intent(app, MediaPlayerService.class).setAction(CommonUtils.prefixName(action)));
        AppStart.idle(1000);
    }

    private static boolean playing(String title) {
        // All four conditions must hold: the state can stay Playing while the engine's player is
        // paused, as it does after a full loss of audio focus.
        return ServiceEvents.state == PlaybackState2.Playing && title.equals(title())
                && PlaybackService.engine != null && PlaybackService.engine.player.isPlaying();
    }

    private static String title() {
        return PlaybackService.currentTrack == null ? null : PlaybackService.currentTrack.title;
    }

    private static int position() {
        // Assumes the engine exists, so it should only be called once playback has started.
        return PlaybackService.engine.getCurrentPosition();
    }

    @Test
    public void j8_commandsWaitForTheAgreementAndThenStartTheService() throws Exception {
        start(wav("A", 12000));
        screen.click("ibPlay");
        // Before the agreement, Play leaves the service unstarted.
        assertNull(AppStart.service(MediaPlayerService.class));
        screen.click("button1");
        screen.click("ibPlay");
        assertNotNull(AppStart.service(MediaPlayerService.class));
    }

    @Test
    public void j7_j9_playPauseAndTheStateAnswered() throws Exception {
        start();
        screen.click("ibPlay");
        until(() -> playing("A"));
        int from = position();
        AppStart.idle(2000);
        int played = position();
        // Two seconds of idle time must move the position forward.
        assertTrue(played > from);

        screen.click("ibPlay");
        assertEquals(PlaybackState2.Paused, ServiceEvents.state);
        // Pausing stores TrackPosition in AutoSettings; the default of -1 fails the check if
        // nothing was saved.
        assertTrue(app.getSharedPreferences("AutoSettings", 0).getInt("TrackPosition", -1) >= from);
        AppStart.idle(1000);
        int paused = position();
        AppStart.idle(2000);
        // After pausing, the position stays the same across two further seconds.
        assertEquals(paused, position());

        List<Object> told = new ArrayList<>();
        // Each state the service reports is added to the told list.
        ServiceEvents.StateListener listener = told::add;
        ServiceEvents.stateListeners.add(listener);
        try {
            command("GET_STATE");
        } finally {
            // Removed in finally because the listener list is static and would otherwise survive
            // into later tests.
            ServiceEvents.stateListeners.remove(listener);
        }
        // GET_STATE answers exactly once, with the current Paused state.
        assertEquals(List.of(PlaybackState2.Paused), told);
    }

    @Test
    public void j10_chooseATrackAndSeek() throws Exception {
        start();
        screen.click("ibPlay");
        until(() -> playing("A"));
        // Order id 1 is the second queued song, B.
        Intent choose = new Intent(app, MediaPlayerService.class).setAction(CommonUtils.prefixName("CHOOSE_TRACK"))
                .putExtra("KEY_TRACK_ORDER_ID", 1).putExtra("KEY_TRACK_MUSIC_ID", 2L);
        app.startService(choose);
        // Choosing a track while playing leaves the new track paused rather than playing it.
        until(() -> ServiceEvents.state == PlaybackState2.Paused);
        assertEquals("B", title());
        AppStart.idle(1000);
        assertFalse(PlaybackService.engine.player.isPlaying());

        app.startService(new Intent(app, MediaPlayerService.class).setAction(CommonUtils.prefixName("SEEK_TO"))
                .putExtra("KEY_TRACK_POSITION", 11000));
        AppStart.idle(500);
        // The seek lands within 100 ms of 11000.
        assertEquals(11000, position(), 100);
        app.startService(new Intent(app, MediaPlayerService.class).setAction(CommonUtils.prefixName("SEEK_TO"))
                .putExtra("KEY_TRACK_POSITION", 9000));
        AppStart.idle(500);
        assertEquals(0, position(), 100);
    }

    @Test
    public void j11_nextPreviousAndRepeat() throws Exception {
        start();
        screen.click("ibPlay");
        until(() -> playing("A"));
        screen.click("ibNext");
        until(() -> playing("B"));
        screen.click("ibPrev");
        until(() -> playing("A"));
        screen.click("ibNext");
        // With repeat on at B, the last track, Next wraps round to A.
        screen.click("tbRepeat");
        assertTrue(PlayerSettings.isRepeatEnabled());
        screen.click("ibNext");
        until(() -> playing("A"));
    }

    @Test
    public void j12_aTrackEndedMovesToTheNext() throws Exception {
        start(wav("A", 1500), wav("B", 12000));
        screen.click("button1");
        // A one-element array lets the lambda increment a count the test can read.
        int[] completed = {0};
        ServiceEvents.TrackCompletedListener listener = () -> completed[0]++;
        ServiceEvents.completedListeners.add(listener);
        try {
            screen.click("ibPlay");
            until(() -> completed[0] == 1);
            assertEquals("A", title());
            AppStart.idle(700);
            // 700 ms after A completes, the title is still A; the change to B comes later.
            assertEquals("A", title());
            until(() -> playing("B"));
        } finally {
            ServiceEvents.completedListeners.remove(listener);
        }
    }

    @Test
    public void j13_anUnplayableFileIsToldAndSkipped() throws Exception {
        File text = new File(folder.getRoot(), "Broken.wav");
        // Plain text inside a .wav file, so the player cannot open it.
        Files.writeString(text.toPath(), "not audio");
        start(text, wav("B", 12000));
        screen.click("button1");
        screen.click("ibPlay");
        until(() -> playing("B"));
        // The toast names the unknown artist and the file's base name.
        assertTrue(ShadowToast.showedToast("Cannot play <unknown> - Broken"));
    }

    @Test
    public void j14_aRestartResumesTheSavedTrackAndPosition() throws Exception {
        // the earlier session left A at 11.5 s
        FakeMediaStore store = FakeMediaStore.install();
        // A lasts 20 s, so the saved position of 11.5 s falls inside it.
        long a = store.add(wav("A", 20000));
        long b = store.add(wav("B", 12000));
        screen = new AppStart(app = AppStart.start());
        AppStart.savedQueue(a, b);
        app.getSharedPreferences("AutoSettings", 0).edit().putInt("TrackPosition", 11500).commit();
        // With the agreement already accepted, the launch shows no dialog and no button1 press is
        // needed.
        AppStart.agreementAccepted();
        screen.launch(AppStart.mainIntent());
        // the launch started the service (the effects page asks for the session): A is back, paused
        until(() -> ServiceEvents.state == PlaybackState2.Paused && "A".equals(title()));
        screen.click("ibPlay");
        until(() -> playing("A"));
        // Playback resumes at or after the saved 11500 ms.
        assertTrue("position " + position(), position() >= 11500);
    }

    @Test
    public void j15_j16_theNotificationShowsTheTrackAndItsButtonsAct() throws Exception {
        start();
        screen.click("ibPlay");
        until(() -> playing("A"));
        // The playing notification is looked up under id 100.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
        assertEquals("A", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(4, shown.actions.length);
        // Action 2 moves to the next track; action 3, further down, stops the service and removes
        // the notification.
        shown.actions[2].actionIntent.send();
        until(() -> playing("B"));
        shown.actions[3].actionIntent.send();
        AppStart.idle(1000);
        assertNull(AppStart.service(MediaPlayerService.class));
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100));
    }

    @Test
    public void j17_headsetOutPausesAndInResumes() throws Exception {
        start();
        screen.click("ibPlay");
        until(() -> playing("A"));
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        until(() -> ServiceEvents.state == PlaybackState2.Paused);
        // In ACTION_HEADSET_PLUG, a state extra of 1 means plugged in; that resumes the paused
        // track.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        until(() -> playing("A"));
    }

    @Test
    public void j18_anotherAppTakingTheFocusDucksOrPauses() throws Exception {
        start();
        screen.click("ibPlay");
        until(() -> playing("A"));
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking lowers the player's volume to about 0.1, within 0.01.
        until(() -> Math.abs(PlaybackService.engine.player.getVolume() - 0.1f) < 0.01f);
        // a full loss pauses the engine; the state stays Playing (unfocused) for REQUEST_AUDIO_FOCUS
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        until(() -> !PlaybackService.engine.player.isPlaying());
        assertEquals(PlaybackState2.Playing, ServiceEvents.state);
    }

    @Test
    public void j19_exitJustAfterATrackEndedStaysStopped() throws Exception {
        start(wav("A", 1500), wav("B", 12000));
        screen.click("button1");
        int[] completed = {0};
        ServiceEvents.TrackCompletedListener listener = () -> completed[0]++;
        ServiceEvents.completedListeners.add(listener);
        try {
            screen.click("ibPlay");
            until(() -> completed[0] == 1);
        } finally {
            ServiceEvents.completedListeners.remove(listener);
        }
        // EXIT is sent right after A completes, while the move to B may still be pending; the
        // checks below require that nothing starts again.
        command("EXIT");
        AppStart.idle(2000);
        assertNull(AppStart.service(MediaPlayerService.class));
        assertNull(PlaybackService.engine);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100));
        assertEquals(PlaybackState2.Stopped, ServiceEvents.state);
    }

    @Test
    public void j64_theWidgetsPlayButtonFollowsTheState() throws Exception {
        start();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(VinylWidget.class, R.layout.xb_widget_41);
        // The idle lets the widget draw its first state before the background is read.
        AppStart.idle(1000);
        int idle = background(widgets, id);
        screen.click("ibPlay");
        until(() -> playing("A"));
        int playingBackground = background(widgets, id);
        // The play button's background resource changes while playing and returns to the idle one
        // after the pause.
        assertNotEquals(idle, playingBackground);
        screen.click("ibPlay");
        assertEquals(idle, background(widgets, id));
    }

    private static int background(AppWidgetManager widgets, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so backgrounds
        // are compared by resource rather than by object.
        return shadowOf(shadowOf(widgets).getViewFor(id).findViewById(R.id.play_pause).getBackground())
                .getCreatedFromResId();
    }
}
