package com.syterel.vinylage;

import static com.syterel.vinylage.testing.MainScreen.click;
import static com.syterel.vinylage.testing.MainScreen.clickText;
import static com.syterel.vinylage.testing.MainScreen.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.core.content.FileProvider;
import java.lang.reflect.Field;
import java.util.Map;
import android.net.Uri;
import app.display.ColorScheme;
import app.playlist.ShareDialogFragment;
import app.prefs.PlayerSettings;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The player page's popups: the options menu (J31), the meter's colour schemes (J30), sharing (J67). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PopupsTest {

    /** Time passes as on a device: the main looper, the player's threads and the started services run. */
    private static void settle(long ms) {
        AppStart.idle(ms);
    }

    @Test
    public void theMenuButtonOpensTheOptionsMenu() {
        ShowcaseActivity activity = MainScreen.open();
        boolean shown = PlayerSettings.isThemePickerShown();

        click(R.id.button_menu);
        for (String item : new String[] {"Share what is playing", "Create playlist", "Show progress", "Equalizer", "Exit"}) {
            assertNotNull(item, findText(item));
        }
        // the code's own check says premium: no remove-ads entry
        assertNull(findText(activity.getString(R.string.menu_remove_ads)));

        clickText("Show progress");
        assertEquals(!shown, PlayerSettings.isThemePickerShown());
        assertNull("the menu closed", findText("Exit"));
    }

    @Test
    public void theMeterOpensTheColourSchemeMenuWhoseBackShowsATooltip() {
        MainScreen.open();
        click(R.id.vu_meter_view);
        clickText("Bright spectrum");
        assertEquals(ColorScheme.SpectrumBright, PlayerSettings.getColorScheme());
        assertEquals(ColorScheme.SpectrumBright.ordinal(), PlayerSettings.prefs.getInt("ColorScheme", -1));

        click(R.id.vu_meter_view);
        clickText("Back");
        assertNotNull(findText("Tap to choose the accent colour"));
        settle(4000);
        assertNull("the tooltip closed after 4 s", findText("Tap to choose the accent colour"));
    }

    @Test
    public void shareOffersThreePicturesAndSendsTheChosenOne() throws Exception {
        // a new process: FileProvider's cached roots of an earlier test's data folder are gone
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShowcaseActivity activity = MainScreen.open();
        click(R.id.button_menu);
        clickText("Share what is playing");
        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
        assertEquals(3, dialog.pager.getAdapter().getCount());

        dialog.pager.setCurrentItem(1);
        settle(500);
        dialog.shareButton.performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }
}
