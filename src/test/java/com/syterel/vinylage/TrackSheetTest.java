/*
 * Opens an audio file in the app as an "Open with" intent would, swipes up on the player, and
 * reads the sheet that appears. Each test builds its own files in a temporary folder and adds them
 * to a fake media store installed before each test. The files are a tagged five-second MP3 for the
 * details and lyrics, and two WAV files in one folder for the recently played album. The screen is
 * closed after each test when one was opened.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import app.playlist.PlaylistActions;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;
import com.syterel.vinylage.testing.FakeMediaStore;
import com.syterel.vinylage.testing.AppStart;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The swipe-up sheet of the player page: J68 open it, J69 track details, J70 lyrics, J71 recent albums. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrackSheetTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FakeMediaStore store;
    private AppStart screen;

    /** A tagged MP3 of five seconds of silence (MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz). */
    private File fiveSeconds() throws Exception {
        File silence = folder.newFile("silence.mp3");
        try (FileOutputStream out = new FileOutputStream(silence)) {
            // 417 bytes is 144 × 128000 / 44100 rounded down, the length of one unpadded frame.
            // Only the header bytes are set; the rest stay zero.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            // 192 frames of 1152 samples each at 44.1 kHz last 192 × 1152 / 44100 ≈ 5.02 s, which
            // is shown as 0:05.
            for (int i = 0; i < 192; i++) out.write(frame);
        }
        // mp3agic reads the frames back, the ID3v2.4 tag is attached, and the result is saved to a
        // second file, so silence.mp3 stays untagged.
        Mp3File mp3 = new Mp3File(silence.getPath());
        ID3v24Tag tag = new ID3v24Tag();
        tag.setTitle("Five");
        tag.setArtist("Tester");
        tag.setAlbum("Tests");
        tag.setGenreDescription("Jazz");
        tag.setLyrics("la la la");
        mp3.setId3v2Tag(tag);
        File file = new File(folder.getRoot(), "five.mp3");
        mp3.save(file.getPath());
        return file;
    }

    @Before
    public void start() throws Exception {
        // A new store is installed before each test, so each test fills it only with its own
        // files.
        store = FakeMediaStore.install();
    }

    /** Opens the song with the program, as "Open with" does, and swipes up on the player. */
    private void openAndSwipeUp(File song) throws Exception {
        // Delivered as a new intent to the open main screen, with pending work settled before the
        // swipe.
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(song)));
        screen.settle();
        screen.swipeUp("layGestureDetection");
    }

    private void openTheMp3() throws Exception {
        File five = fiveSeconds();
        // The file is added to the store before the main screen opens.
        store.add(five);
        screen = AppStart.mainScreen();
        openAndSwipeUp(five);
    }

    private TextView text(String text) {
        return screen.findText(text);
    }

    @After
    public void close() {
        // screen stays null when a test fails before opening it.
        if (screen != null) screen.close();
    }

    @Test
    public void theSheetListsTheTrackDetails() throws Exception {
        openTheMp3();
        // The title line joins the title, two spaces and the duration in brackets.
        assertNotNull(text("Five  [0:05]"));
        assertNotNull(text("Tester"));
        assertNotNull(text("Jazz"));
    }

    @Test
    public void theSheetShowsTheLyricsOfTheFile() throws Exception {
        openTheMp3();
        assertNotNull(text("la la la"));
    }

    @Test
    public void aRecentlyPlayedAlbumBecomesTheQueue() throws Exception {
        File demo = folder.newFolder("Demo");
        // Two WAV files in a folder named Demo, the album the sheet is expected to list.
        File one = FakeMediaStore.writeWav(new File(demo, "One.wav"), 2000);
        store.add(one);
        store.add(FakeMediaStore.writeWav(new File(demo, "Two.wav"), 2000));
        screen = AppStart.mainScreen();
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(one)));
        screen.settle();
        // played: the service logs the album of the prepared track
        screen.click("ibPlay");
        // The same file is opened again before the swipe.
        openAndSwipeUp(one);

        // Tapping the album name queues its tracks, which are the two WAV files.
        screen.clickText("Demo");
        assertEquals(2, PlaylistActions.playlist.size());
        // the sheet closed: the player is the top window again
        List<View> windows = AppStart.windows(screen.activity);
        // The player's decor view must be the last window, so no sheet window is left above it.
        assertSame(screen.activity.getWindow().getDecorView(), windows.get(windows.size() - 1));
    }
}
