/*
 * Robolectric tests that send the app ACTION_VIEW intents for songs and playlist files, then read
 * the resulting queue from PlaylistActions.playlist and the chosen track from PlaybackService.
 * Most tests call start(), which puts A.wav and sub/Gamma Short.wav into a FakeMediaStore and
 * opens the main screen with A's id. openWith then delivers the intent to the running activity and
 * waits for it to settle. The first test builds its saved queue and position before any screen
 * exists and launches ShowcaseActivity with the intent, which covers a cold start. Playlist files
 * are written to the temporary root and mix absolute paths, file URLs and paths relative to that
 * root.
 */
package com.syterel.vinylage;

import static com.syterel.vinylage.testing.AppStart.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import app.broadcast.ServiceEvents;
import app.model.Track;
import app.playback.PlaybackService;
import app.playlist.PlaylistActions;
import com.syterel.vinylage.Activities.ShowcaseActivity;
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
import playback.PlaybackState2;

/** J40 and J41: files opened with the program from another app, and the playlist formats. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlaylistFilesTest {
    /**
     * Each test gets a fresh folder. Relative playlist entries such as A.wav resolve against its
     * root, which is the folder that holds the playlist files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FakeMediaStore store;
    private Application app;
    private AppStart screen;
    private File a;
    private File gamma;

    /** A.wav and sub/Gamma Short.wav in the MediaStore, A the saved queue; the main screen opened, accepted. */
    private void start() throws Exception {
        store = FakeMediaStore.install();
        a = FakeMediaStore.writeWav(new File(folder.getRoot(), "A.wav"), 3000);
        File sub = folder.newFolder("sub");
        gamma = FakeMediaStore.writeWav(new File(sub, "Gamma Short.wav"), 3000);
        long id = store.add(a);
        store.add(gamma);
        screen = AppStart.mainScreen(id);
        app = screen.app;
    }

    /** "Open with" this program from another app, on its MediaStore URI, while the program runs. */
    private void openWith(File file) {
        // newIntent reaches the activity that is already running. The settle gives the import time
        // to reach the queue before the caller asserts.
        screen.newIntent(view(file));
        screen.settle(2000);
    }

    private Intent view(File file) {
        Uri uri = store.uriOf(file);
        // The MIME type comes from the content resolver for the MediaStore URI, the same way
        // another app would fill it in.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, app.getContentResolver().getType(uri));
    }

    private File file(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * Comparing ordered title lists checks order and count together, so a duplicate or reordered
     * entry fails the assertion.
     */
    private static List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (Track track : PlaylistActions.playlist) titles.add(track.title);
        return titles;
    }

    @Test
    public void j40_j14_aSongOpenedOnAFreshStartStaysChosenAndTheNextStartPlaysIt() throws Exception {
        // an earlier session left A at 12 s in the queue A, Gamma; the program is not running
        store = FakeMediaStore.install();
        long idA = store.add(FakeMediaStore.writeWav(new File(folder.getRoot(), "A.wav"), 20000));
        gamma = FakeMediaStore.writeWav(new File(folder.getRoot(), "Gamma Short.wav"), 20000);
        long idGamma = store.add(gamma);
        app = AppStart.start();
        AppStart.savedQueue(idA, idGamma);
        // The value is 12000 ms, the 12 s resume point. Mode 0 is MODE_PRIVATE. commit writes
        // synchronously, so the value is stored before the launch reads it.
        app.getSharedPreferences("AutoSettings", 0).edit().putInt("TrackPosition", 12000).commit();
        AppStart.agreementAccepted();

        screen = new AppStart(app);
        // setClass turns the view intent into an explicit launch of ShowcaseActivity, the
        // cold-start path.
        screen.launch(view(gamma).setClass(app, ShowcaseActivity.class));
        until(() -> ServiceEvents.state == PlaybackState2.Paused);
        AppStart.idle(2000);
        // Gamma was already in the saved queue, so opening it chooses it without appending a
        // second copy.
        assertEquals(List.of("A", "Gamma Short"), queue());
        assertEquals("Gamma Short", PlaybackService.currentTrack.title);
        assertEquals(PlaybackState2.Paused, ServiceEvents.state);

        // The relaunch is the next start. Play must resume Gamma, which shows the choice was
        // persisted.
        screen.relaunch();
        screen.click("ibPlay");
        // The test waits for both the broadcast state and the engine's own player, so Playing is
        // not only announced.
        until(() -> ServiceEvents.state == PlaybackState2.Playing && PlaybackService.engine.player.isPlaying());
        assertEquals("Gamma Short", PlaybackService.currentTrack.title);

        // opened while the program runs: queued and chosen
        File b = FakeMediaStore.writeWav(new File(folder.getRoot(), "B.wav"), 3000);
        store.add(b);
        // B is not in the queue yet, so it is appended after the saved two and becomes current.
        openWith(b);
        assertEquals(List.of("A", "Gamma Short", "B"), queue());
        assertEquals("B", PlaybackService.currentTrack.title);
    }

    @Test
    public void j40_aSongWhoseMediaIdIsBeyondTheIntRangeOpens() throws Exception {
        start();
        // the device's MediaStore has handed out ids past 2^31 - 1: Big gets 3000000000
        ContentValues row = new ContentValues();
        // This row takes id 2999999999, so the next add receives 3000000000, which is above
        // Integer.MAX_VALUE (2147483647). Its _data points at a file that is never written, with
        // media_type 0, so it only uses up the id.
        row.put("_id", 2999999999L);
        row.put("_data", new File(folder.getRoot(), "gone.txt").getAbsolutePath());
        row.put("media_type", 0);
        store.add(row);
        File big = FakeMediaStore.writeWav(new File(folder.getRoot(), "Big.wav"), 3000);
        // This asserts the id the fake store handed out, which confirms that the setup really
        // crossed the int range.
        assertEquals(3000000000L, store.add(big));
        openWith(big);
        assertEquals(List.of("A", "Big"), queue());
        assertEquals("Big", PlaybackService.currentTrack.title);
    }

    @Test
    public void j41_eachPlaylistFormatGivesItsTracks() throws Exception {
        start();
        String root = folder.getRoot().getAbsolutePath();
        // PLS format: File1 is absolute and File2 is relative to the playlist's folder. The queue
        // takes the file's order, Gamma then A, in place of the earlier A.
        openWith(file("list.pls", "[playlist]\nFile1=" + root + "/sub/Gamma Short.wav\nFile2=A.wav\nNumberOfEntries=2\n"));
        assertEquals(List.of("Gamma Short", "A"), queue());
        openWith(file("list.xspf", "<?xml version=\"1.0\"?>\n<playlist version=\"1\" xmlns=\"http://xspf.org/ns/0/\">\n"
                + " <trackList>\n  <track><location>file://" + root + "/A.wav</location></track>\n"
                + "  <track><location>sub/Gamma Short.wav</location></track>\n </trackList>\n</playlist>\n"));
        assertEquals(List.of("A", "Gamma Short"), queue());
        // ASX format: the ref href attributes are relative first, then absolute, which gives Gamma
        // then A.
        openWith(file("list.asx", "<asx version=\"3.0\">\n <entry>\n  <ref href=\"sub/Gamma Short.wav\"/>\n </entry>\n"
                + " <entry>\n  <ref href=\"" + root + "/A.wav\"/>\n </entry>\n</asx>\n"));
        assertEquals(List.of("Gamma Short", "A"), queue());
        // M3U format: the #EXTM3U header line gives no track, so only the two path lines are
        // queued.
        openWith(file("list.m3u", "#EXTM3U\nA.wav\nsub/Gamma Short.wav\n"));
        assertEquals(List.of("A", "Gamma Short"), queue());
    }

    @Test
    public void j41_anAsxWithoutSpacesBetweenItsTagsGivesItsTracks() throws Exception {
        start();
        String root = folder.getRoot().getAbsolutePath();
        // These are the same two entries as the spaced ASX case, with the tags packed together on
        // one line.
        openWith(file("list.asx", "<asx version=\"3.0\"><entry><ref href=\"sub/Gamma Short.wav\"/></entry>"
                + "<entry><ref href=\"" + root + "/A.wav\"/></entry></asx>"));
        assertEquals(List.of("Gamma Short", "A"), queue());
    }
}
