/*
 * Checks the queue page and the library screens it opens, on a phone-sized screen, starting each
 * test from a main screen over a FakeMediaStore that holds two short WAV songs. The setup installs
 * the store, writes the songs into the JUnit temporary folder and adds them, and only then opens
 * the main screen, so the screen's first query already sees both. The helpers read the pager's
 * current page, the first ListView the screen finds, and the text of one list row. Tests act
 * through AppStart clicks on view id names or visible text, then check pager pages, list contents
 * and the static playback state held in ServiceEvents and PlaybackService.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.broadcast.ServiceEvents;
import app.locator.ServiceLocator;
import app.playback.PlaybackService;
import app.playlist.PlaylistActions;
import com.syterel.vinylage.Activities.ActivityAllContent;
import com.syterel.vinylage.Activities.ActivityArtistContent;
import com.syterel.vinylage.testing.FakeMediaStore;
import com.syterel.vinylage.testing.AppStart;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import playback.PlaybackController;
import playback.PlaybackState2;

/** J34 the queue page, J35–J36 the library screens it opens, J39 the library reload. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so the song files never
     * outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FakeMediaStore store;
    private AppStart screen;

    @Before
    public void startWithTwoSongs() throws Exception {
        // The store must be installed before songs are added and before the screen opens;
        // otherwise the first library query would run against an empty store.
        store = FakeMediaStore.install();
        store.add(song("Alpha"));
        store.add(song("Beta"));
        screen = AppStart.mainScreen();
    }

    private File song(String name) throws Exception {
        // Each song is a 2000 ms WAV named after the given title; it carries no artist tag, which
        // is why the library shows "Unknown" as the artist.
        return FakeMediaStore.writeWav(new File(folder.getRoot(), name + ".wav"), 2000);
    }

    private ViewPager pager() {
        return screen.activity.findViewById(R.id.pager);
    }

    private ListView shownList() {
        // Returns whichever ListView the screen's search meets first, so on a screen with several
        // lists this is not necessarily the visible tab's list.
        return screen.find(v -> v instanceof ListView);
    }

    private String row(int position) {
        ListView list = shownList();
        // getChildAt indexes only the rows currently laid out, so the first visible position is
        // subtracted; for example, row 1 with row 0 first on screen is child 1. The cast assumes
        // each row view is a TextView.
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition())).getText().toString();
    }

    @After
    public void close() {
        // The screen stays null if the setup failed before opening it, and the check keeps that
        // failure from being hidden by a NullPointerException here.
        if (screen != null) screen.close();
    }

    @Test
    public void queuePageOpensFromThePlayerAndItsPrevAndNextLeadBack() throws Exception {
        screen.click("ibVisualizer");
        // Page 0 is the queue page; it shows its empty message because no queue has been saved
        // yet.
        assertEquals(0, pager().getCurrentItem());
        assertNotNull(screen.find("tvQueueEmpty"));
        screen.click("ibNext");
        assertEquals(1, pager().getCurrentItem());
        screen.click("ibVisualizer");
        // Prev on the queue page also leads back to page 1, the player.
        screen.click("ibPrev");
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void libraryListsTheSongsATappedOneIsChosenAndPlaysAndTheLastTabComesBack() throws Exception {
        screen.click("ibVisualizer");
        screen.click("btnLibrary");
        assertTrue(screen.activity instanceof ActivityAllContent);
        // Row 1 is the second song; the untagged artist is shown as "Unknown".
        assertEquals("Beta - Unknown", row(1));
        screen.clickRow(1);
        // Tapping a row queues every listed song, two here, with the tapped one chosen.
        assertEquals(2, PlaylistActions.playlist.size());

        // Choosing the Albums tab before leaving is what the final check expects to be restored
        // when the library reopens.
        screen.clickText("Albums");
        screen.back();

        // the queue page shows the new queue with the chosen song marked
        ListView queue = screen.find("lvQueue");
        assertEquals(2, queue.getCount());
        // The checked row is the tapped song, Beta, at position 1 of the new queue.
        assertEquals(1, queue.getCheckedItemPosition());

        // the player page has it, and Play plays it
        screen.click("ibNext");
        screen.click("ibPlay");
        assertEquals(PlaybackState2.Playing, ServiceEvents.state);
        assertEquals("Beta", PlaybackService.currentTrack.title);

        // the library opens again on the last tab
        screen.click("ibVisualizer");
        screen.click("btnLibrary");
        // The library's pager reopens on page 1, the Albums tab chosen earlier.
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void anUntaggedArtistOpensWithItsSongs() throws Exception {
        screen.click("ibVisualizer");
        screen.click("btnLibrary");
        screen.clickText("Artists");
        // Both untagged songs fall under a single "Unknown" artist, which is row 0.
        assertEquals("Unknown", row(0));
        screen.clickRow(0);
        assertTrue(screen.activity instanceof ActivityArtistContent);
        screen.clickText("Songs");
        // The artist's Songs tab lists both songs of that artist.
        assertEquals(2, shownList().getCount());
    }

    @Test
    public void theLibraryReloadShowsNewSongs() throws Exception {
        screen.click("ibVisualizer");
        screen.click("btnLibrary");
        // Gamma is added after the library has loaded, so the list still shows two songs until it
        // is reloaded.
        store.add(song("Gamma"));
        // the action sheet's toggles ask for it; nothing opens the sheet (J76)
        ServiceLocator.get(PlaybackController.class).refresh(null);
        // Settling lets the asynchronous reload finish before the rows are counted.
        screen.settle();
        assertEquals(3, shownList().getCount());
    }
}
