/*
 * Checks the player page's views against the running playback service: the play icon and toggles,
 * the song bar, the turntable deck's disc, tonearm and buttons, the meters, the swipe hint,
 * volume, zoom and the cover art. The helpers build a main screen over a FakeMediaStore, either
 * with two 20 s songs or with two songs that each have a single-colour cover in their own folder,
 * and settle advances time the way a device would. drawFrame draws one deck frame, which updates
 * the deck's drawing state, and touch turns coordinates in the deck's own space into view
 * coordinates. Some deck state is static, such as TurntableBase.discAngle, and the tests read it
 * between frames.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.assetpack.CommonUtils;
import app.reel.PlaybackUtils;
import model.ZoomLevel;
import android.widget.ToggleButton;
import app.broadcast.ServiceEvents;
import app.deck.view.SingleSpeedPlatter;
import app.deck.view.TurntableBase;
import ads.profile.RotatedBitmapRenderer;
import app.prefs.PlayerSettings;
import app.settings.AppPreferences;
import app.ui.SwipeHint;
import app.ui.player.TurntableFragment;
import app.widgets.PlaybackBar;
import app.ui.vumeter.VuMeterView;
import app.playback.PlaybackService;
import com.syterel.vinylage.testing.FakeMediaStore;
import playback.PlaybackState2;
import android.widget.TextView;
import app.prefs.PrefsState;
import app.vinyl.DrawListener;
import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.testing.AppStart;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The player page with a track (J21–J29, J33). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerPageTest {

    private AppStart screen;

    /** Time passes as on a device: the main looper, the player's threads and the started services run. */
    private static void settle(long ms) {
        AppStart.idle(ms);
    }

    /** A 20 s song in a folder (its album) of its own, a one-colour cover beside it. */
    private static long songWithCover(FakeMediaStore store, String title, String artist, int colour) throws Exception {
        // The temporary directory's generated name becomes the album, so each song gets an album
        // of its own.
        File folder = Files.createTempDirectory(title).toFile();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40×40 bitmap filled with the single colour, saved beside the song as cover.png.
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "cover.png"))) {
            // PNG is lossless, so Bitmap.compress ignores the quality of 100.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues song = new ContentValues();
        song.put("_data", FakeMediaStore.writeWav(new File(folder, "song.wav"), 20000).getPath());
        song.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        song.put("is_music", 1);
        song.put("title", title);
        song.put("artist", artist);
        song.put("album", folder.getName());
        // The stored duration matches the 20000 ms WAV written above.
        song.put("duration", 20000);
        return store.add(song);
    }

    /** The main screen with a queue of two 20 s songs an earlier session left. */
    private ShowcaseActivity withTwoSongs() throws Exception {
        File folder = Files.createTempDirectory("songs").toFile();
        FakeMediaStore store = FakeMediaStore.install();
        // The queue holds one then two, in that order; the test below expects the title "two"
        // after Next.
        screen = AppStart.mainScreen(store.add(FakeMediaStore.writeWav(new File(folder, "one.wav"), 20000)),
                store.add(FakeMediaStore.writeWav(new File(folder, "two.wav"), 20000)));
        return (ShowcaseActivity) screen.activity;
    }

    /** The main screen over the MediaStore stand-in, with nothing queued. */
    private ShowcaseActivity withTheMediaStore() {
        // Installs an empty store, so nothing is queued.
        FakeMediaStore.install();
        screen = AppStart.mainScreen();
        return (ShowcaseActivity) screen.activity;
    }

    @Test
    public void playFollowsTheStateAndTheTogglesAreStored() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        View play = activity.findViewById(R.id.ibPlay);
        // The original Drawable is kept so that a change of object can be detected later.
        Drawable pausedIcon = play.getBackground();

        screen.click("ibPlay");
        settle(1000);
        assertEquals(PlaybackState2.Playing, ServiceEvents.state);
        assertNotSame("the icon shows playing", pausedIcon, play.getBackground());
        screen.click("ibNext");
        settle(1000);
        assertEquals("two", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        screen.click("ibPlay");
        settle(1000);
        assertEquals(PlaybackState2.Paused, ServiceEvents.state);

        // The current value is read first, so the check works whichever shuffle setting the test
        // starts with.
        boolean shuffle = PlayerSettings.isShuffle();
        screen.click("tbShuffle");
        assertEquals(!shuffle, PlayerSettings.isShuffle());
        assertEquals(!shuffle, ((ToggleButton) activity.findViewById(R.id.tbShuffle)).isChecked());
    }

    @Test
    public void theSongBarTicksWhilePlayingAndADragSeeks() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        PlaybackBar bar = activity.findViewById(R.id.sbSong);
        screen.click("ibPlay");
        settle(1000);
        long before = bar.position;
        Thread.sleep(1000); // the bar reads the wall clock on each tick
        settle(1000);
        assertTrue("ticked", bar.position > before);

        // a drag to the middle of the bar seeks there
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Letting go at half the width should seek to about half of 20 s, 10000 ms, within the
        // 1500 ms allowed.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        settle(1000);
        assertEquals(10000, PlaybackService.engine.getCurrentPosition(), 1500);
    }

    @Test
    public void aDragPastTheEndOfTheSongBarStopsAtTheEnd() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        PlaybackBar bar = activity.findViewById(R.id.sbSong);
        settle(1000);
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The release is 200 px past the right edge, and the position is clamped to the duration.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() + 200f, y, 0));
        assertEquals(bar.getDuration(), bar.getPosition());
    }

    /** The deck's next frame, as the screen would draw it. */
    private static void drawFrame(TurntableView deck) {
        // Draws into an off-screen bitmap the size of the deck; drawing also moves the deck's
        // animation on by a frame.
        deck.draw(new Canvas(Bitmap.createBitmap(deck.getWidth(), deck.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void whilePlayingTheDiscSpinsAndTheTonearmTravels() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        screen.click("ibPlay");
        settle(3000);
        drawFrame(deck);
        float disc = TurntableBase.discAngle;
        float tonearm = deck.item.tonearm.currentAngle;
        settle(5000);
        drawFrame(deck);
        // Five more seconds of playing must turn the disc by more than 0.1 and move the tonearm by
        // more than 0.01.
        assertNotEquals(disc, TurntableBase.discAngle, 0.1f);
        assertNotEquals(tonearm, deck.item.tonearm.currentAngle, 0.01f);
    }

    private static void touch(TurntableView deck, int action, double x, double y) {
        // The deck's offsets are added so that callers can give positions in the deck's own
        // coordinates.
        deck.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) x + deck.offsetX, (float) y + deck.offsetY, 0));
    }

    @Test
    public void aDragOnTheTonearmSeeksAndOneOnTheDiscTurnsIt() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        screen.click("ibPlay");
        settle(2000);
        drawFrame(deck);
        TurntableBase item = deck.item;

        // the headshell, where hitTest finds it, dragged a little inwards and let go
        RotatedBitmapRenderer arm = item.tonearm;
        // The headshell lies at the tonearm's angle plus 90 plus the headshell angle, in degrees
        // turned into radians, at distance order from the anchor.
        double angle = Math.toRadians(arm.currentAngle + 90 + arm.angleSource.getHeadshellAngle());
        double x = arm.anchorX + arm.order * Math.cos(angle), y = arm.anchorY + arm.order * Math.sin(angle);
        int before = PlaybackService.engine.getCurrentPosition();
        touch(deck, MotionEvent.ACTION_DOWN, x, y);
        // The spindle centre is the item's origin plus its pivot.
        double cx = item.originX + item.pivotX, cy = item.originY + item.pivotY;
        // The drag ends halfway towards the spindle, i.e. further inwards, which should move
        // playback on by more than 3 s.
        touch(deck, MotionEvent.ACTION_MOVE, (x + cx) / 2, (y + cy) / 2);
        touch(deck, MotionEvent.ACTION_UP, (x + cx) / 2, (y + cy) / 2);
        settle(1000);
        assertTrue(PlaybackService.engine.getCurrentPosition() > before + 3000);

        // a finger turning the label a quarter round turns the disc
        float disc = TurntableBase.discAngle;
        // r is a quarter of the label's diameter; going from (cx + r, cy) to (cx, cy + r) is a
        // quarter turn around the spindle.
        double r = item.labelDiameter / 4.0;
        touch(deck, MotionEvent.ACTION_DOWN, cx + r, cy);
        touch(deck, MotionEvent.ACTION_MOVE, cx, cy + r);
        drawFrame(deck);
        touch(deck, MotionEvent.ACTION_UP, cx, cy + r);
        // The disc must turn by more than 10.
        assertNotEquals(disc, TurntableBase.discAngle, 10f);
    }

    /** J26: on the one-speed deck (JVC QL-F4) the lower button starts and stops; a tap on the upper one changes nothing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen
    public void onTheOneSpeedDeckOnlyTheLowerButtonStartsAndStops() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        screen.click("ibEffects");
        GridView vintage = screen.find("presets_vintage");
        // The second vintage preset, at position 1, installs the one-speed deck.
        vintage.performItemClick(vintage.getChildAt(1), 1, 1); // JVC QL-F4
        screen.afterUserStep();
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        // The cast assumes that this preset has made the deck a SingleSpeedPlatter.
        SingleSpeedPlatter item = (SingleSpeedPlatter) deck.item;
        settle(1000);
        PlaybackState2 before = ServiceEvents.state;

        // the lower part of the upper button
        double x = item.upButtonX + item.buttonSize / 2.0, y = item.upButtonY + item.buttonSizeAlt * 0.9;
        touch(deck, MotionEvent.ACTION_DOWN, x, y);
        touch(deck, MotionEvent.ACTION_UP, x, y);
        drawFrame(deck);
        settle(1000);
        assertEquals(before, ServiceEvents.state);

        // the middle of the lower button
        x = item.downButtonX + item.buttonSize / 2.0;
        y = item.downButtonY + item.buttonSizeAlt / 2.0;
        touch(deck, MotionEvent.ACTION_DOWN, x, y);
        touch(deck, MotionEvent.ACTION_UP, x, y);
        drawFrame(deck);
        settle(1000);
        // The lower button changes the playback state.
        assertNotEquals(before, ServiceEvents.state);
    }

    @Test
    public void aFingerBesideTheDiscDoesNotTurnIt() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        drawFrame(deck);
        TurntableBase item = deck.item;
        // near the upper left corner of the disc's square, outside the round disc
        double cx = item.originX + item.pivotX, cy = item.originY + item.pivotY, r = item.discDiameter / 2.0;
        touch(deck, MotionEvent.ACTION_DOWN, cx - 0.9 * r, cy - 0.9 * r);
        touch(deck, MotionEvent.ACTION_MOVE, cx - 0.9 * r, cy - 0.3 * r);
        assertFalse("the disc is not held", deck.dragging);
        assertEquals("nor turned", 0f, deck.pendingScratch, 0f);
        touch(deck, MotionEvent.ACTION_UP, cx - 0.9 * r, cy - 0.3 * r);
    }

    @Test
    public void whilePlayingTheMetersAndTheSpectrumMove() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        VuMeterView meter = activity.findViewById(R.id.vu_meter_view);
        screen.click("ibPlay");
        settle(2000);
        // Both channels must show a level above 0.
        assertTrue("the levels of what plays", meter.leftLevel > 0 && meter.rightLevel > 0);

        // Tapping the meter opens a list of styles, from which Bright spectrum is chosen.
        screen.click("vu_meter_view");
        screen.clickText("Bright spectrum");
        settle(2000);
        float sum = 0;
        for (float band : meter.spectrum) sum += band;
        // Any band above 0 makes the sum positive.
        assertTrue("the bands of what plays", sum > 0);
    }

    @Test
    public void fromTheFifthLaunchPlayingShowsTheSwipeHint() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        // Takes the first TurntableFragment; get throws if none is attached.
        View hint = activity.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof TurntableFragment).findFirst().get()
                .requireView().findViewById(R.id.swipeHintContainer);
        assertEquals(View.GONE, hint.getVisibility());
        AppPreferences.prefs.edit().putInt("LaunchCount", 4).commit(); // four earlier launches
        // Clearing the loaded flag makes LaunchCount be read again from the preferences.
        AppPreferences.launchCountLoaded = false;
        SwipeHint.lastShownTime = 0; // a new process has not shown it yet

        screen.click("ibPlay");
        settle(1000);
        // shown when playing starts (a later state within 30 s fades it out again)
        assertTrue(SwipeHint.lastShownTime > 0);
    }

    @Test
    public void theVolumeBarSetsThePlayersVolumeAndMuteMutes() throws Exception {
        ShowcaseActivity activity = withTwoSongs();
        screen.click("ibPlay");
        settle(1000);
        SeekBar volume = activity.findViewById(R.id.seek_bar_volume);
        // Half of the maximum gives a stored volume of 0.5, and the engine's target volume is
        // logarithmicVolume of that.
        volume.setProgress(volume.getMax() / 2);
        settle(1000);
        assertEquals(0.5f, PlayerSettings.getVolume(), 0.01f);
        assertEquals(PlaybackUtils.logarithmicVolume(0.5f), PlaybackService.engine.targetVolume, 0.01f);

        screen.click("button_mute");
        // The mute button sets the muted setting.
        assertTrue(PlayerSettings.isMuted());
    }

    @Test
    public void zoomCyclesTheDeckScaleAndHelpOpensItsDialog() {
        ShowcaseActivity activity = withTheMediaStore();
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        // The next zoom level wraps round: ordinal + 1 modulo the number of levels, so the last
        // level is followed by ordinal 0.
        ZoomLevel next = ZoomLevel.values()[(PlayerSettings.getZoomLevel().ordinal() + 1) % ZoomLevel.values().length];

        screen.click("ibZoom");
        assertEquals(next, PlayerSettings.getZoomLevel());
        // The setting is stored as the level's ordinal under ZoomLevel.
        assertEquals(next.ordinal(), PlayerSettings.prefs.getInt("ZoomLevel", -1));
        assertEquals(next, deck.getZoomLevel());

        screen.click("ibHelp");
        // The help dialog is found by its fragment tag, Help.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Help"));
    }

    /** The colour of the disc's label a quarter of its diameter above the spindle. */
    private static int labelColour(TurntableView deck) {
        Bitmap disc = deck.item.discBitmap;
        // Samples the centre column at a quarter of the label's diameter above the centre; for a
        // 400 px bitmap and a 160 px label that is (200, 160).
        return disc.getPixel(disc.getWidth() / 2, disc.getHeight() / 2 - (int) (deck.item.labelDiameter * 0.25));
    }

    /** J22, J27: Next shows the next track's title, artist and cover, on a new disc whose label shows the cover. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the label's pixels are drawn
    public void nextShowsTheNextTracksTitleArtistCoverDiscAndLabel() throws Exception {
        PrefsState.savedImpressionTheme = 0; // the saved label: the one with the cover art
        // Marking the theme as loaded keeps the value set just above from being replaced by a read
        // from the preferences.
        PrefsState.impressionLoaded = true;
        FakeMediaStore store = FakeMediaStore.install();
        // The first song's cover is red and the second's blue, so each label and cover can be told
        // apart by colour.
        screen = AppStart.mainScreen(songWithCover(store, "Side A", "The Band", Color.RED),
                songWithCover(store, "Side B", "Other Band", Color.BLUE));
        TurntableView deck = screen.find("turntable_view");
        screen.click("ibPlay");
        // The first disc's label shows the red cover.
        assertEquals(Color.RED, labelColour(deck));
        // Kept to check that Next builds a new disc object.
        DrawListener firstDisc = deck.getVinylDiscInfo();

        screen.click("ibNext");
        assertEquals("Side B", ((TextView) screen.find("tvTitle")).getText().toString());
        assertEquals("Other Band", ((TextView) screen.find("tvArtist")).getText().toString());
        // the cover shows on the drawn screen: nothing paints over it
        View cover = screen.find("ivCover"), window = screen.activity.getWindow().getDecorView();
        int[] at = new int[2];
        // The cover's position in the window gives where its centre falls in the screenshot.
        cover.getLocationInWindow(at);
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole decor view is drawn, so any view covering the cover would change the pixel
        // sampled below.
        window.draw(new Canvas(shot));
        assertEquals(Color.BLUE, shot.getPixel(at[0] + cover.getWidth() / 2, at[1] + cover.getHeight() / 2));
        assertNotSame(firstDisc, deck.getVinylDiscInfo());
        assertEquals(Color.BLUE, labelColour(deck));
    }
}
