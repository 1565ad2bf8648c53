/*
 * Robolectric tests of the queue page's playlist features, driven through AppStart taps on view
 * ids or visible texts. Before each test, two song files and an M3U listing Beta then Alpha are
 * written; the songs go into a FakeMediaStore, the main screen opens and the ibVisualizer tap
 * brings up the page holding lvQueue. The tests cover the loading indicator while a view intent is
 * imported, and a playlist stored through Analytics.savePlaylist then picked. They also cover
 * importing a file through ACTION_OPEN_DOCUMENT, the row menu's share, export and delete, and
 * saving what is playing as a named playlist or a file. Document results are fed back with
 * shadowOf(...).receiveResult and followed by settle, so the written or imported data is in place
 * before the assertions.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import app.database.Analytics;
import app.locator.ServiceLocator;
import app.media2.MediaRepository;
import app.playlist.PlaylistActions;
import com.syterel.vinylage.testing.FakeMediaStore;
import com.syterel.vinylage.testing.AppStart;
import i4.CoverPool;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The queue page's playlists: J40 open with, J42 the picker, J43 import, J44–J46 the row menu, J47 create. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaylistsTest {
    /**
     * The songs and the M3U share this root, so the playlist's bare names Beta.mp3 and Alpha.mp3
     * resolve against it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FakeMediaStore store;
    private AppStart screen;
    private File alpha;
    private File beta;
    private File mix;

    @Before
    public void startWithTwoSongsAndAPlaylistFile() throws Exception {
        store = FakeMediaStore.install();
        alpha = file("Alpha.mp3", "");
        beta = file("Beta.mp3", "");
        // The file uses CRLF line endings and lists Beta before Alpha, the reverse of the order
        // the songs are added. The queue order then shows the file was followed.
        mix = file("mix.m3u", "#EXTM3U\r\nBeta.mp3\r\nAlpha.mp3\r\n");
        store.add(alpha);
        store.add(beta);
        screen = AppStart.mainScreen();
        screen.click("ibVisualizer");
    }

    private File file(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        // An empty text writes 16 zero bytes rather than an empty file; other texts are written as
        // UTF-8.
        Files.write(file.toPath(), text.isEmpty() ? new byte[16] : text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private ListView queue() {
        return screen.find("lvQueue");
    }

    @After
    public void close() {
        // The screen is null when @Before failed before mainScreen returned. The check keeps that
        // first error from being hidden by a NullPointerException.
        if (screen != null) screen.close();
    }

    @Test
    public void anOpenedFileShowsTheLoadingStateWhileItIsImported() throws Exception {
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(alpha)));
        View loading = screen.activity.findViewById(R.id.pbLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        screen.settle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, queue().getCount());
        // The single imported song is the checked row, position 0.
        assertEquals(0, queue().getCheckedItemPosition());
    }

    @Test
    public void aPickedPlaylistBecomesTheQueue() throws Exception {
        // A CoverPool serves as the track list savePlaylist stores. It is filled by looking the
        // song up in the repository by its path.
        CoverPool tracks = new CoverPool();
        tracks.add(ServiceLocator.get(MediaRepository.class).getSongByPath(beta.getPath()));
        new Analytics(screen.app).savePlaylist("Mix", tracks);

        screen.click("btnPlaylists");
        // Row 0 is the only stored playlist. Picking it replaces the whole queue with its one
        // track, Beta.
        screen.clickRow(0);
        assertEquals(1, PlaylistActions.playlist.size());
        assertEquals("Beta", PlaylistActions.playlist.get(0).title);
        assertEquals(1, queue().getCount());
    }

    @Test
    public void importedPlaylistFilesBecomeTheQueueWithTheFirstTrackChosen() throws Exception {
        screen.click("btnPlaylists");
        screen.click("import_button");
        // The first import shows a notice. Tapping "Got it" starts the document picker, whose
        // intent the click returns.
        Intent picker = screen.clickText("Got it");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        Activity main = screen.activity;
        // The picker's result points at mix.m3u, which is handed back as if the user had chosen
        // it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mix)));
        screen.settle();
        assertEquals(2, queue().getCount());
        // Beta comes first because the file lists it first, and row 0 is checked, so the first
        // track is chosen.
        assertEquals("Beta", PlaylistActions.playlist.get(0).title);
        assertEquals(0, queue().getCheckedItemPosition());

        // the notice comes once
        screen.click("btnPlaylists");
        // The second time, the import click starts an intent at once with no notice in between, so
        // the returned intent is not null.
        assertNotNull(screen.click("import_button"));
    }

    /** Opens the picker on a stored playlist "Mix" of Beta and taps its row menu. */
    private void openRowMenuOfMix() throws Exception {
        CoverPool tracks = new CoverPool();
        tracks.add(ServiceLocator.get(MediaRepository.class).getSongByPath(beta.getPath()));
        new Analytics(screen.app).savePlaylist("Mix", tracks);
        screen.click("btnPlaylists");
        // iconView is the row's menu button for the stored Mix.
        screen.click("iconView");
    }

    @Test
    public void theRowMenuSharesThePlaylist() throws Exception {
        openRowMenuOfMix();
        Intent chooser = screen.clickText("Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI with the app's authority. Its last segment names the
        // file written under cache/playlists.
        assertEquals("com.syterel.vinylage.fileprovider", stream.getAuthority());
        File written = new File(screen.app.getCacheDir(), "playlists/" + stream.getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8).contains("Beta"));
    }

    @Test
    public void theRowMenuSavesThePlaylistToAFile() throws Exception {
        openRowMenuOfMix();
        Intent create = screen.clickText("Export");
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        File saved = new File(folder.getRoot(), "saved.m3u8");
        shadowOf(screen.activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        screen.settle();
        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The text is passed as the message, so a failure shows what was written. The export
        // starts with the #EXTM3U header and an #EXTINF line, separated by CRLF.
        assertTrue(text, text.startsWith("#EXTM3U\r\n#EXTINF:"));
        assertEquals("Playlist saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRowMenuListsItsItemsOneUnderTheOther() throws Exception {
        openRowMenuOfMix();
        int[] share = new int[2];
        int[] export = new int[2];
        screen.findText("Share").getLocationOnScreen(share);
        screen.findText("Export").getLocationOnScreen(export);
        // An equal x means one column, and a larger y for Export means it sits below Share.
        assertEquals("one column", share[0], export[0]);
        assertTrue("Export below Share", export[1] > share[1]);
    }

    @Test
    public void theRowMenuDeletesThePlaylistAfterYes() throws Exception {
        openRowMenuOfMix();
        screen.clickText("Delete");
        // The confirmation button shows the platform's "yes" string, so the test clicks it by that
        // text.
        screen.clickText(screen.app.getString(android.R.string.yes));
        assertEquals(0, new Analytics(screen.app).loadPlaylists().size());
        // Once no playlists remain, the picker shows its empty_container.
        assertNotNull(screen.find("empty_container"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts take their real size
    public void whatIsPlayingIsSavedAsANamedPlaylistOrAFile() throws Exception {
        // The first view intent is settled before the second, and the final assertion expects
        // Alpha in the saved file.
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(alpha)));
        screen.settle();
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(beta)));
        screen.click("ibNext");
        screen.click("button_menu");
        screen.clickText("Create playlist");
        // the list and both buttons are on screen, with their size
        assertNotNull(screen.findText("Beta"));
        assertNotNull(screen.find("close_button"));
        screen.clickText("Save");
        screen.click("menu_item_save");
        // An empty name is refused with a toast and nothing is saved.
        assertEquals("This field must not be empty.", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.find("edit_text")).setText(" Road ");
        screen.click("menu_item_save");
        assertEquals("Road", new Analytics(screen.app).loadPlaylists().get(0).name);
        assertEquals("Playlist saved.", ShadowToast.getTextOfLatestToast());

        screen.click("button_menu");
        screen.clickText("Create playlist");
        screen.clickText("Save");
        ((EditText) screen.find("edit_text")).setText("Trip");
        // This save button starts a create-document intent. Answering it with Trip.m3u in the
        // temporary folder makes the app write the queue there.
        Intent create = screen.click("playlist_save_button");
        File saved = new File(folder.getRoot(), "Trip.m3u");
        shadowOf(screen.activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        screen.settle();
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("Alpha"));
    }
}
