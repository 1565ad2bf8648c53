package com.syterel.vinylage;

import static com.syterel.vinylage.testing.MainScreen.click;
import static com.syterel.vinylage.testing.MainScreen.clickText;
import static com.syterel.vinylage.testing.MainScreen.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.prefs.PlayerSettings;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.testing.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The player page's popups: the options menu (J31). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PopupsTest {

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
}
