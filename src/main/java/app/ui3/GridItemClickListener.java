/*
 * Click handler for the package grid: it looks up the ResolvedPackage at the clicked position and
 * opens a confirmation ItemDialog whose confirm action carries that package. The dialog takes its
 * style from NowPlaying when one is registered in ServiceLocator.
 */
package app.ui3;

import app.actions.ClickAction;

import androidx.fragment.app.Fragment;

import android.view.View;
import android.widget.AdapterView;

import app.dialogs.ItemDialog;

import app.resolve.ResolvedPackage;

import app.playback.NowPlaying;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

public final class GridItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {
    public final BaseVinylGridFragment fragment;

    public GridItemClickListener(BaseVinylGridFragment baseVinylGridFragment) {
        this.fragment = baseVinylGridFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        BaseVinylGridFragment hostFragment = this.fragment;
        hostFragment.getClass();
        try {
            ResolvedPackage resolvedPackage = (ResolvedPackage) adapterView.getItemAtPosition(i);
            // A position without a package opens nothing.
            if (resolvedPackage == null) {
                return;
            }
            ItemDialog itemDialog = new ItemDialog();
            NowPlaying nowPlaying = (NowPlaying) ServiceLocator.get(NowPlaying.class);
            if (nowPlaying != null) {
                itemDialog.setDialogStyle(nowPlaying.getDialogStyle());
            }
            itemDialog.titleResId = 2131886254;
            itemDialog.messageResId = 2131886251;
            itemDialog.positiveIconResId = 2131231307;
            itemDialog.negativeIconResId = 2131231306;
            // The ClickAction holds the clicked package, so confirming acts on this item.
            itemDialog.onConfirm = new ClickAction(4, resolvedPackage);
            // The dialog is tagged with ItemDialog's simple class name; any failure while building
            // or showing it is logged, not thrown.
            itemDialog.show(hostFragment.e0(), ItemDialog.class.getSimpleName());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
