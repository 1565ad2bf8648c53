/*
 * Drives the vinyl page of the paged showcase screen, opened with the ibEffects button. It covers
 * the random-vinyl switch and the disc grid, the install of a vinyl pack from the pack grid, and
 * the choice of a turntable model from the presets. Each test checks what is stored in the
 * UserSettings preferences and what the screen shows afterwards: the pager page, the deck's disc
 * or the provider sections.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import app.activity.SplitInstallActivity;
import app.listeners.InstallStatusListener;
import app.resolve.PackageResolver;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.widget.GridView;
import app.activity.PagedShowcaseActivity;
import app.vinyl.DrawListener;
import app.vinyl.PresetItem;
import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.syterel.vinylage.testing.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** J50: the turntable presets; J52-J56: the vinyl page, its discs and the vinyl packs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VinylsTest {

    @Test
    public void randomVinylRowAndDiscGrid() {
        AppStart screen = AppStart.mainScreen();
        PagedShowcaseActivity activity = (PagedShowcaseActivity) screen.activity;
        SharedPreferences settings = screen.app.getSharedPreferences("UserSettings", 0);
        screen.click("ibEffects");
        // Kept to show that switching random vinyl off leaves the prefer-ordinary setting as it
        // was.
        boolean preferOrdinary = settings.getBoolean("PreferOrdinaryVinyl", true);

        screen.click("vinyl_row_randomize_vinyl");
        // With true as the default, this passes only if false is really stored.
        assertFalse(settings.getBoolean("RandomizeVinyl", true));
        assertEquals(preferOrdinary, settings.getBoolean("PreferOrdinaryVinyl", true));
        // the prefer-ordinary row shows only while the vinyl is random
        assertEquals(View.GONE, activity.findViewById(R.id.vinyl_row_prefer_ordinary).getVisibility());

        GridView discs = activity.findViewById(R.id.disc_grid_single);
        // Taps the third disc; afterUserStep runs the work the tap queued.
        discs.performItemClick(discs.getChildAt(2), 2, 2);
        screen.afterUserStep();
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        // The deck now holds the tapped disc, matched by id.
        assertEquals(((DrawListener) discs.getItemAtPosition(2)).id, deck.vinylDiscInfo.id);
        // Picking a disc moves the pager to page 1.
        assertEquals(1, activity.getCurrentPage());
    }

    /** J54, J55: a pack is installed from the grid (its progress shown from the first message), its provider switched on and its vinyls shown. */
    @Test
    public void aPackIsInstalledAndItsVinylsListed() {
        AppStart screen = AppStart.mainScreen();
        Application app = screen.app;
        screen.click("ibEffects");
        ViewGroup sections = screen.activity.findViewById(R.id.provider_sections);
        // There is no provider section before the install.
        assertEquals(0, sections.getChildCount());
        List<String> shown = new ArrayList<>();
        // Each status message is recorded as its status and progress, so the order and the values
        // can be compared as strings.
        SplitInstallActivity.installStatusListeners.add((InstallStatusListener) (status, progress) -> shown.add(status + " " + progress));

        GridView packs = screen.activity.findViewById(R.id.pack_grid);
        packs.performItemClick(packs.getChildAt(0), 0, 0);
        screen.afterUserStep();
        // Confirms the dialog through its button1 view.
        screen.find("button1").performClick();
        // Only part of the queued work runs here, so the pending state is still on screen to
        // check; settle then runs the rest.
        AppStart.idle(20);
        String pending = app.getString(R.string.pack_pending);
        assertNotNull(screen.findText(pending));
        screen.settle();

        // The listener was told every step, from the first message, Pending 0, through to
        // Installed.
        assertEquals(List.of("Pending 0", "Dowloading 50", "Dowloading 100", "Installing 0", "Installed 0"), shown);
        // The install switches on the pack's provider component.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, "com.syterel.vinylage.pack.nebula.Provider")));
        // The resolver then finds that one provider with tracks, and the page adds a section for
        // it.
        assertEquals(1, PackageResolver.providers.size());
        assertFalse(PackageResolver.providers.get(0).tracks.isEmpty());
        assertEquals(1, sections.getChildCount());
    }

    /** J50: a turntable model picked from the presets is stored and the pager shows the deck. */
    @Test
    public void aTurntableModelIsPicked() {
        AppStart screen = AppStart.mainScreen();
        PagedShowcaseActivity activity = (PagedShowcaseActivity) screen.activity;
        screen.click("ibEffects");
        GridView vintage = screen.find("presets_vintage");
        // The second preset of the vintage grid.
        vintage.performItemClick(vintage.getChildAt(1), 1, 1);
        screen.afterUserStep();

        PresetItem picked = (PresetItem) vintage.getItemAtPosition(1);
        // The model is stored as the ordinal of its turntable type.
        assertEquals(picked.turntableType.ordinal(),
                activity.getSharedPreferences("UserSettings", 0).getInt("TurntableType", -1));
        // As with a disc, the pick moves the pager to page 1.
        assertEquals(1, activity.getCurrentPage());
    }
}
