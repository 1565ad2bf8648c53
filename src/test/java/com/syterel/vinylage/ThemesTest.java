package com.syterel.vinylage;

import static com.syterel.vinylage.testing.MainScreen.clickText;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.testing.MainScreen;
import model.Theme;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** J62: the theme picker of the share dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ThemesTest {

    private static int accent(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }

    private static ImageButton imageButton(View view) {
        if (view instanceof ImageButton) return (ImageButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton found = imageButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void thePickedThemeStylesTheDialogsAndTheActivity() {
        ShowcaseActivity activity = MainScreen.open();
        SharedPreferences settings = activity.getSharedPreferences("UserSettings", 0);
        int teak = activity.getColor(R.color.accent_teak);

        MainScreen.click(R.id.button_menu);
        clickText(activity.getString(R.string.menu_share_what_playing));
        MainScreen.click(imageButton(MainScreen.topWindow()));
        ListView themes = MainScreen.find(R.id.content);
        View teakRow = MainScreen.findText(Theme.Teak.name());
        while (teakRow.getParent() != themes) teakRow = (View) teakRow.getParent();
        int row = themes.getPositionForView(teakRow);
        themes.performItemClick(teakRow, row, row);
        MainScreen.settle();

        assertEquals(Theme.Teak.ordinal(), settings.getInt("Theme", -1));
        // the share dialog, shown again, and the next screen take the theme's style
        assertEquals(teak, accent(MainScreen.topWindow().getContext()));
        ShowcaseActivity next = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        assertEquals(teak, accent(next));
    }
}
