package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import app.activity.PagedShowcaseActivity;
import app.vinyl.DrawListener;
import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.syterel.vinylage.testing.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** J52: the vinyl page's toggles and disc grid. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VinylsTest {

    @Test
    public void randomVinylRowAndDiscGrid() {
        PagedShowcaseActivity activity = (PagedShowcaseActivity) MainScreen.open();
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("UserSettings", 0);
        MainScreen.click(MainScreen.find(R.id.ibEffects));
        boolean preferOrdinary = settings.getBoolean("PreferOrdinaryVinyl", true);

        MainScreen.click(MainScreen.find(R.id.vinyl_row_randomize_vinyl));
        assertFalse(settings.getBoolean("RandomizeVinyl", true));
        assertEquals(preferOrdinary, settings.getBoolean("PreferOrdinaryVinyl", true));
        // the prefer-ordinary row shows only while the vinyl is random
        assertEquals(View.GONE, MainScreen.find(R.id.vinyl_row_prefer_ordinary).getVisibility());

        GridView discs = MainScreen.find(R.id.disc_grid_single);
        discs.performItemClick(discs.getChildAt(2), 2, 2);
        MainScreen.settle();
        TurntableView deck = MainScreen.find(R.id.turntable_view);
        assertEquals(((DrawListener) discs.getItemAtPosition(2)).id, deck.vinylDiscInfo.id);
        assertEquals(1, activity.getCurrentPage());
    }
}
