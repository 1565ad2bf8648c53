/*
 * Lays out a vertical section for a title and a grid of discs. The constructor creates neither
 * view, so the setters do nothing until titleView and dialogGrid are assigned. A grid tap puts a
 * copy of the chosen DrawListener on the cached VinylDisplay and records its id in
 * AndroidUtils.discPool, and dispose frees the cells and detaches the adapter.
 */
package app.widgets;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.compat.AndroidUtils;
import app.logging.ErrorLogger;
import app.render.Disposable;
import app.ui.player.VinylDisplay;
import app.util.AppUtil;
import app.util2.MiscUtils;
import app.vinyl.DrawListener;

/**
 * One section of the vinyl picker: the title of a record pack and the grid of its discs. A tapped
 * disc goes onto the turntable.
 */
public class VinylDialog extends LinearLayout implements AdapterView.OnItemClickListener, Disposable {

    public TextView titleView;
    public GridView dialogGrid;

    public VinylDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setNumColumns(int columns) {
        if (dialogGrid != null) {
            dialogGrid.setNumColumns(columns);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (dialogGrid != null) {
            dialogGrid.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // An adapter whose items are not DrawListener makes this cast throw; the exception is
            // logged and the tap is ignored.
            DrawListener disc = (DrawListener) parent.getItemAtPosition(position);
            if (disc == null) {
                return;
            }
            VinylDisplay display = (VinylDisplay) MiscUtils.findCachedInstance(VinylDisplay.class);
            if (display != null) {
                // The display gets its own copy, so changes to its plate do not alter the grid's
                // item.
                display.setVinylDiscInfo(disc.clone());
                // The selection is recorded only when a display was found.
                AndroidUtils.discPool.select(disc.id);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /** Releases the grid cells' tags and bitmaps. */
    @Override
    public void dispose() {
        try {
            if (dialogGrid != null) {
                // Tags are released while the cells are still the grid's children, before the
                // adapter is cleared.
                AppUtil.disposeChildTags(dialogGrid);
                dialogGrid.setAdapter(null);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
