/*
 * Robolectric tests of the player page's popups. These are the options menu and its Show progress
 * entry, which toggles the meter strip; the colour scheme menu opened from the meter, whose Back
 * entry leaves a tooltip that closes itself; and the share dialog. Each test opens its own main
 * screen and keeps it in the screen field. The share tests go through shareWhilePlaying, which
 * clears FileProvider's static root cache, writes a 20 s WAV named after the title, starts
 * playback and looks up the dialog by the tag "share". The PNGs sent are decoded back through the
 * content resolver and checked pixel by pixel with drawn.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import androidx.core.content.FileProvider;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import android.net.Uri;
import android.view.View;
import app.display.ColorScheme;
import app.playlist.ShareDialogFragment;
import app.prefs.PlayerSettings;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.FakeMediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The player page's popups: the options menu (J31), the meter's colour schemes (J30), sharing (J67). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PopupsTest {

    private AppStart screen;

    @Test
    public void theMenuButtonOpensTheOptionsMenu() {
        screen = AppStart.mainScreen();
        // The stored setting is read first, so the test holds whichever state it starts from and
        // only checks the flip.
        boolean shown = PlayerSettings.isThemePickerShown();
        View meters = screen.activity.findViewById(R.id.vu_meter_view);
        assertEquals(shown, meters.isShown());

        screen.click("button_menu");
        for (String item : new String[] {"Share what is playing", "Create playlist", "Show progress", "Equalizer", "Exit"}) {
            assertNotNull(item, screen.findText(item));
        }
        // the code's own check says premium: no remove-ads entry
        assertNull(screen.findText(screen.activity.getString(R.string.menu_remove_ads)));

        screen.clickText("Show progress");
        // One tap inverts the stored flag and the meter view's visibility without reopening the
        // page. The menu also closes, so the Exit entry is gone.
        assertEquals(!shown, PlayerSettings.isThemePickerShown());
        assertEquals("the meter strip follows", !shown, meters.isShown());
        assertNull("the menu closed", screen.findText("Exit"));
    }

    @Test
    public void theMeterOpensTheColourSchemeMenuWhoseBackShowsATooltip() {
        screen = AppStart.mainScreen();
        screen.click("vu_meter_view");
        screen.clickText("Bright spectrum");
        assertEquals(ColorScheme.SpectrumBright, PlayerSettings.getColorScheme());
        // The choice is stored as the enum's ordinal under "ColorScheme". The default of -1 makes
        // a missing key fail, since no ordinal is negative.
        assertEquals(ColorScheme.SpectrumBright.ordinal(), PlayerSettings.prefs.getInt("ColorScheme", -1));

        screen.click("vu_meter_view");
        screen.clickText("Back");
        assertNotNull(screen.findText("Tap to choose the accent colour"));
        // Four seconds are enough for the tooltip to close itself.
        screen.settle(4000);
        assertNull("the tooltip closed after 4 s", screen.findText("Tap to choose the accent colour"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' pixels are drawn
    public void shareOffersThreePicturesAndSendsTheChosenOne() throws Exception {
        ShareDialogFragment dialog = shareWhilePlaying("one");
        ShowcaseActivity activity = (ShowcaseActivity) screen.activity;
        // The pager offers three pictures, and each one is selected and shared in turn below.
        assertEquals(3, dialog.pager.getAdapter().getCount());

        for (int page = 0; page < 3; page++) {
            dialog.pager.setCurrentItem(page);
            // The 500 ms idle lets the pager settle on the new page before Share is pressed.
            AppStart.idle(500);
            dialog.shareButton.performClick();
            // The share button starts a chooser, which Robolectric records. The SEND intent and
            // the PNG's URI are read from inside it.
            Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            Bitmap picture = BitmapFactory.decodeStream(activity.getContentResolver()
                    .openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));
            int width = picture.getWidth(), height = picture.getHeight();
            // the picture on the left half; the caption's first line (title - artist) at the top right
            assertTrue("picture " + page, drawn(picture, 0, 0, width / 2, height));
            // The caption area runs from 55% of the width to the right edge and covers the top 12%
            // of the height. For example, 1000×500 gives x 550..999 and y 0..59.
            assertTrue("caption " + page, drawn(picture, width * 55 / 100, 0, width, height * 12 / 100));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' pixels are drawn
    public void aLongTitleKeepsItsSizeWhenThePictureIsDrawnAgain() throws Exception {
        // The long title makes the caption fit a lot of text. The two shares below must produce
        // identical bitmaps.
        ShareDialogFragment dialog = shareWhilePlaying("A song whose title runs on for well over fifty characters");
        ShowcaseActivity activity = (ShowcaseActivity) screen.activity;
        AppStart.idle(500);

        Bitmap[] pictures = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            dialog.shareButton.performClick();
            Intent send = shadowOf(activity.getApplication()).getNextStartedActivity()
                    .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            pictures[i] = BitmapFactory.decodeStream(activity.getContentResolver()
                    .openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));
        }
        // sameAs compares size and every pixel, so any change of the caption's text size between
        // the two draws fails here.
        assertTrue("the same caption both times", pictures[0].sameAs(pictures[1]));
    }

    /** Plays a song of this title and opens Share what is playing from the menu. */
    private ShareDialogFragment shareWhilePlaying(String title) throws Exception {
        // a new process: FileProvider's cached roots of an earlier test's data folder are gone
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible, and get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A new temporary directory per call keeps each test's song apart, since this class has no
        // TemporaryFolder rule.
        File folder = Files.createTempDirectory("songs").toFile();
        // The song lasts 20000 ms, and mainScreen is given its MediaStore id.
        screen = AppStart.mainScreen(FakeMediaStore.install().add(FakeMediaStore.writeWav(new File(folder, title + ".wav"), 20000)));
        screen.click("ibPlay");
        screen.click("button_menu");
        screen.clickText("Share what is playing");
        return (ShareDialogFragment) ((ShowcaseActivity) screen.activity).getSupportFragmentManager().findFragmentByTag("share");
    }

    /** Whether anything is drawn in the rectangle of a picture with a transparent background. */
    private static boolean drawn(Bitmap picture, int left, int top, int right, int bottom) {
        // The rectangle's right and bottom are exclusive, and the scan stops at the first pixel
        // whose alpha is not zero. An empty rectangle returns false.
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (Color.alpha(picture.getPixel(x, y)) != 0) return true;
            }
        }
        return false;
    }
}
