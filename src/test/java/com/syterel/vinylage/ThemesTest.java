/*
 * Picks a theme in the share dialog's theme list and checks that the choice is stored as the
 * theme's ordinal. It also checks that the dialog shown again and a newly launched main screen
 * both resolve that theme's accent color. The accent is read through the theme attribute, so the
 * check does not depend on how the styles are named.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import com.syterel.vinylage.testing.AppStart;
import java.util.List;
import model.Theme;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** J62: the theme picker of the share dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ThemesTest {

    /**
     * Resolves colorAccent through the context's theme. Passing true follows references to the
     * final value, so data holds the color itself for a color attribute.
     */
    private static int accent(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }

    @Test
    public void thePickedThemeStylesTheDialogsAndTheActivity() {
        AppStart screen = AppStart.mainScreen();
        SharedPreferences settings = screen.app.getSharedPreferences("UserSettings", 0);
        // The teak accent color, which both contexts must resolve to.
        int teak = screen.app.getColor(R.color.accent_teak);

        // Opens the menu, then the share entry, then the first ImageButton in the dialog, which
        // opens the theme list.
        screen.click("button_menu");
        screen.clickText(screen.app.getString(R.string.menu_share_what_playing));
        screen.find(v -> v instanceof ImageButton).performClick();
        screen.afterUserStep();
        ListView themes = screen.find("content");
        // The text view sits inside its row, so the loop walks up the parents to the list's direct
        // child, which is what getPositionForView and performItemClick take.
        View teakRow = screen.findText(Theme.Teak.name());
        while (teakRow.getParent() != themes) teakRow = (View) teakRow.getParent();
        int row = themes.getPositionForView(teakRow);
        themes.performItemClick(teakRow, row, row);
        screen.afterUserStep();

        assertEquals(Theme.Teak.ordinal(), settings.getInt("Theme", -1));
        // the share dialog, shown again, and the next screen take the theme's style
        List<View> windows = AppStart.windows(screen.activity);
        // The last window is the topmost one: the share dialog, shown again.
        assertEquals(teak, accent(windows.get(windows.size() - 1).getContext()));
        assertEquals(teak, accent(screen.launch(AppStart.mainIntent())));
    }
}
