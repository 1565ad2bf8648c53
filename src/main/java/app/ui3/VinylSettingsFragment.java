/*
 * Settings panel for vinyl appearance: two disc grids split by ColorMode, a label grid, and three
 * toggles, each paired with a clickable row. initViews binds the views and listeners. refresh
 * fills empty grids and copies PlayerSettings into the toggles. onClick writes a changed toggle
 * back to PlayerSettings and its SharedPreferences. onItemClick applies a chosen disc or label to
 * the cached VinylDisplay. The disc and label grids share this one item listener and are told
 * apart by adapter type.
 */
package app.ui3;

import app.adapter.DiscAdapter;
import app.adapter.LabelAdapter;

import app.core.AppUtils;
import app.core.ReferenceUtils;

import app.compat.AndroidUtils;

import app.prefs.PlayerSettings;

import app.util.AppUtil;

import app.utils.ToastPosition;

import app.ui.player.VinylDisplay;

import app.util2.MiscUtils;

import app.library.LabelManager;

import model.ColorMode;
import app.model.RecordFormat;

import app.vinyl.DrawListener;
import app.vinyl.Sleeve;

import graphics.BitmapRecycler;

import app.logging.ErrorLogger;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ToggleButton;

public class VinylSettingsFragment extends BaseDetailFragment
        implements android.widget.AdapterView.OnItemClickListener, android.view.View.OnClickListener {
    public ToggleButton preferOrdinaryToggle;
    public ToggleButton randomizeLabelsToggle;
    public ToggleButton randomizeVinylToggle;
    public GridView labelGrid;
    public GridView singleColorGrid;
    public GridView multiColorGrid;
    /**
     * Row holding the prefer-ordinary option; it is visible only while randomizeVinylToggle is
     * checked.
     */
    public View vinylOptionsRow;

    @Override // app.ui3.BaseDetailFragment
    public void initViews() {
        super.initViews();
        try {
            // One column count, from ReferenceUtils.getGridColumns with 5 as its second argument,
            // is shared by all three grids.
            int gridColumns = ReferenceUtils.getGridColumns(c0(), 5);
            // Each lookup assumes its view exists; a missing one throws, the rest of the wiring is
            // skipped and the error is only logged.
            GridView gridView = (GridView) this.rootView.findViewById(2131296579);
            this.singleColorGrid = gridView;
            gridView.setOnItemClickListener(this);
            this.singleColorGrid.setNumColumns(gridColumns);
            GridView gridView2 = (GridView) this.rootView.findViewById(2131296580);
            this.multiColorGrid = gridView2;
            gridView2.setOnItemClickListener(this);
            this.multiColorGrid.setNumColumns(gridColumns);
            GridView gridView3 = (GridView) this.rootView.findViewById(2131296574);
            this.labelGrid = gridView3;
            gridView3.setOnItemClickListener(this);
            this.labelGrid.setNumColumns(gridColumns);
            // Rows and their toggles all report to onClick, which tells them apart by id.
            this.rootView.findViewById(2131296669).setOnClickListener(this);
            ToggleButton toggleButton =
                    (ToggleButton) this.rootView.findViewById(2131296993);
            this.randomizeVinylToggle = toggleButton;
            toggleButton.setOnClickListener(this);
            this.rootView.findViewById(2131296668).setOnClickListener(this);
            ToggleButton toggleButton2 =
                    (ToggleButton) this.rootView.findViewById(2131296992);
            this.randomizeLabelsToggle = toggleButton2;
            toggleButton2.setOnClickListener(this);
            View optionsRow =
                    this.rootView.findViewById(2131296667);
            this.vinylOptionsRow = optionsRow;
            optionsRow.setOnClickListener(this);
            ToggleButton toggleButton3 =
                    (ToggleButton) this.rootView.findViewById(2131296991);
            this.preferOrdinaryToggle = toggleButton3;
            toggleButton3.setOnClickListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override // app.ui3.BaseDetailFragment, app.refresh.Refreshable
    public final void refresh(boolean z) {
        try {
            // Passing true rebuilds every adapter; false only fills grids that have none yet, so
            // repeated refreshes reuse existing adapters. The disc grids show
            // AndroidUtils.debugItems filtered to one ColorMode each.
            if ((DiscAdapter) this.singleColorGrid.getAdapter() == null || z) {
                this.singleColorGrid.setAdapter(new DiscAdapter(this.rootView.getContext(), 0, AppUtils.filterItemsByGroup(AndroidUtils.debugItems, ColorMode.SingleColored)));
            }
            if ((DiscAdapter) this.multiColorGrid.getAdapter() == null || z) {
                this.multiColorGrid.setAdapter(new DiscAdapter(this.rootView.getContext(), 0, AppUtils.filterItemsByGroup(AndroidUtils.debugItems, ColorMode.MultiColored)));
            }
            // Toggles are synced on every refresh, forced or not, and the options row visibility
            // follows the vinyl toggle that was just set.
            this.randomizeVinylToggle.setChecked(PlayerSettings.isRandomizeVinyl());
            this.randomizeLabelsToggle.setChecked(PlayerSettings.isRandomizeLabels());
            this.preferOrdinaryToggle.setChecked(PlayerSettings.isPreferOrdinaryVinyl());
            this.vinylOptionsRow.setVisibility(this.randomizeVinylToggle.isChecked() ? 0 : 8);
            // The label grid is filled last, so an exception in any earlier step leaves it
            // unfilled.
            if ((LabelAdapter) this.labelGrid.getAdapter() == null || z) {
                this.labelGrid.setAdapter(new LabelAdapter(this.rootView.getContext(), 0, LabelManager.labels));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            int id = view.getId();
            // Row clicks flip their toggle first; row and toggle clicks then save the toggle's state
            savePreferOrdinary:
            {
                saveRandomizeLabels:
                {
                    // Clicking row 2131296669 flips the vinyl toggle and breaks out of the switch
                    // into the RandomizeVinyl save. Clicking toggle 2131296993 reaches the same
                    // save without a flip, because a ToggleButton has already changed its own
                    // state when its click listener runs. Row 2131296668 and toggle 2131296992
                    // leave the saveRandomizeLabels block for the labels save. Row 2131296667 and
                    // toggle 2131296991 leave savePreferOrdinary for the last save.
                    switch (id) {
                        case 2131296667:
                            this.preferOrdinaryToggle.setChecked(!this.preferOrdinaryToggle.isChecked());
                            break savePreferOrdinary;
                        case 2131296668:
                            this.randomizeLabelsToggle.setChecked(!this.randomizeLabelsToggle.isChecked());
                            break saveRandomizeLabels;
                        case 2131296669:
                            this.randomizeVinylToggle.setChecked(!this.randomizeVinylToggle.isChecked());
                            break;
                        default:
                            switch (id) {
                                case 2131296991:
                                    break savePreferOrdinary;
                                case 2131296992:
                                    break saveRandomizeLabels;
                                case 2131296993:
                                    break;
                                default:
                                    // Any other id returns without saving anything.
                                    return;
                            }
                            break;
                    }
                    // Each save updates the cached PlayerSettings value, sets its matching loaded
                    // flag and writes the same boolean with apply(), which commits to disk
                    // asynchronously.
                    boolean z = PlayerSettings.randomizeVinyl = this.randomizeVinylToggle.isChecked();
                    PlayerSettings.randomizeVinylLoaded = true;
                    SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
                    editor.putBoolean("RandomizeVinyl", z);
                    editor.apply();
                    // Only the vinyl save touches visibility, so turning randomize vinyl off hides
                    // the prefer-ordinary row at once.
                    this.vinylOptionsRow.setVisibility(this.randomizeVinylToggle.isChecked() ? 0 : 8);
                    return;
                }
                boolean z = PlayerSettings.randomizeLabels = this.randomizeLabelsToggle.isChecked();
                PlayerSettings.randomizeLabelsLoaded = true;
                SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
                editor.putBoolean("RandomizeLabels", z);
                editor.apply();
                return;
            }
            boolean z = PlayerSettings.preferOrdinaryVinyl = this.preferOrdinaryToggle.isChecked();
            PlayerSettings.preferOrdinaryVinylLoaded = true;
            SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
            editor.putBoolean("PreferOrdinaryVinyl", z);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int i, long j) {
        try {
            // The adapter type decides what the clicked item is: DrawListener discs here and
            // Sleeve labels below; any other adapter does nothing.
            if (adapterView != null &&
                    (adapterView.getAdapter() instanceof DiscAdapter)) {
                DrawListener drawListener = (DrawListener)
                        adapterView.getItemAtPosition(i);
                if (drawListener == null) {
                    // A null item returns before highlighting, so the previous selection stays.
                    return;
                }
                highlightSelected(view);
                VinylDisplay vinylDisplay = (VinylDisplay)
                        MiscUtils.findCachedInstance(VinylDisplay.class);
                // The disc is applied, and selected in AndroidUtils.discPool, only when a
                // VinylDisplay is cached; the page switch below runs either way when a player
                // exists.
                if (vinylDisplay != null) {
                    vinylDisplay.setVinylDiscInfo(
                            drawListener.clone());
                    AndroidUtils.discPool.select
                            (drawListener.id);
                }
                if (ReferenceUtils.getPlayer() != null) {
                    ReferenceUtils.getPlayer().playbackController.setPage(1);
                    return;
                }
                return;
            }
            if (adapterView != null &&
                    (adapterView.getAdapter() instanceof LabelAdapter)) {
                DrawListener savedDisc =
                        AndroidUtils.findSavedDisc();
                // Choosing a label while the saved disc is an LP12PictureDisc shows a centered
                // toast but does not stop the label from being applied.
                if (savedDisc != null &&
                        savedDisc.format ==
                                RecordFormat.LP12PictureDisc) {
                    AppUtils.showToastAt(f0(),
                            j0(2131886292),
                            ToastPosition.Center);
                }
                Sleeve sleeve = (Sleeve)
                        adapterView.getItemAtPosition(i);
                if (sleeve == null) {
                    return;
                }
                highlightSelected(view);
                VinylDisplay vinylDisplay = (VinylDisplay)
                        MiscUtils.findCachedInstance(VinylDisplay.class);
                if (vinylDisplay != null) {
                    vinylDisplay.setVinylLabelInfo(
                            sleeve.clone());
                    // The sleeve id is selected in LabelManager.labelCache, as the disc branch
                    // selects in discPool.
                    LabelManager.labelCache.select
                            (sleeve.id);
                }
                if (ReferenceUtils.getPlayer() != null) {
                    ReferenceUtils.getPlayer().playbackController.setPage(1);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override // app.ui3.BaseDetailFragment
    public void x0() {
        try {
            // All three grids have their child tags disposed first, then all three have their
            // bitmaps recycled.
            AppUtil.disposeChildTags(this.singleColorGrid);
            AppUtil.disposeChildTags(this.multiColorGrid);
            AppUtil.disposeChildTags(this.labelGrid);
            BitmapRecycler.recycle(this.singleColorGrid);
            BitmapRecycler.recycle(this.multiColorGrid);
            BitmapRecycler.recycle(this.labelGrid);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // P is set directly here instead of calling BaseDetailFragment.x0, which does only the
        // same.
        this.P = true;
    }
}
