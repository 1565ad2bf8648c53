/*
 * Adds size handling to the themed widget. Each redraw reads the widget's minimum width from its
 * options and passes it to the subclass before the themed rendering runs. An options change
 * redraws only that one widget. A shared static map from widget id to mode decides whether the
 * shuffle and repeat buttons are shown.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.syterel.vinylage.R;

import app.logging.ErrorLogger;

public abstract class SizedVinylWidget extends ThemedVinylWidget {
    /**
     * Keyed by widget id; an id with no entry is treated as Normal.
     */
    public static final SparseArray<WidgetMode> widgetModes = new SparseArray<>();

    public abstract void applySize(int widgetId, int minWidth);

    @Override
    public final void updateWidget(Context ctx, AppWidgetManager mgr, int widgetId) {
        try {
            Bundle opts = mgr.getAppWidgetOptions(widgetId);
            int minW = opts.getInt("appWidgetMinWidth");
            opts.getInt("appWidgetMinHeight");
            applySize(widgetId, minW);
            super.updateWidget(ctx, mgr, widgetId);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void applyButtonBackgrounds(Context ctx, RemoteViews view, int widgetId) {
        super.applyButtonBackgrounds(ctx, view, widgetId);
        try {
            // Any mode whose ordinal is above zero shows both the shuffle and repeat buttons; any
            // other mode hides them with GONE.
            boolean isPlayer = widgetModes.get(widgetId, WidgetMode.Normal).ordinal() > 0;
            view.setViewVisibility(R.id.shuffle, isPlayer ? View.VISIBLE : View.GONE);
            view.setViewVisibility(R.id.repeat, isPlayer ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context ctx, AppWidgetManager mgr, int widgetId, Bundle opts) {
        try {
            updateWidgets(ctx, mgr, new int[]{widgetId});
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // This call sits outside the try, so a failure in the base handler still propagates,
        // unlike a failure in the redraw above.
        super.onAppWidgetOptionsChanged(ctx, mgr, widgetId, opts);
    }
}
