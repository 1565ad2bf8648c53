/*
 * Base widget provider that keeps playback state, the current track and album art in static fields
 * shared by every widget class and instance. Redraws go through updateWidgets: it first registers
 * receivers for widgets whose cover cache entry is stale, then calls the subclass's updateWidget
 * for each id. fetchCoverArt starts an asynchronous cover load only when the track's album differs
 * from the last album the loader handled.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import cover.CoverArtCache;
import cover.CoverArtEntry;
import cover.CoverArtLoader;
import app.logging.ErrorLogger;
import app.model.Track;
import playback.PlaybackState2;

public abstract class VinylWidgetProvider extends AppWidgetProvider {
    public static PlaybackState2 playbackState = PlaybackState2.NotAssigned;
    public static Track trackInfo = null;
    public static Bitmap albumArt = null;

    public abstract Class<?> getWidgetClass();
    public abstract void updateWidget(Context ctx, AppWidgetManager mgr, int widgetId);

    public final void updateAllWidgets(Context ctx) {
        try {
            // The lookup uses this subclass's component, so only widgets of the same class are
            // redrawn.
            ComponentName cn = new ComponentName(ctx.getPackageName(), getWidgetClass().getName());
            AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
            updateWidgets(ctx, mgr, mgr.getAppWidgetIds(cn));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // Registers a receiver for every widget whose entry is missing or older than a minute.
    public final void fetchArtwork(Context ctx, int[] widgetIds) {
        try {
            for (int id : widgetIds) {
                boolean cached;
                // The entry is read under the cache lock; registering happens after the lock is
                // released.
                synchronized(CoverArtCache.lock) {
                    CoverArtEntry entry = CoverArtCache.entries.get(id);
                    // An entry counts as fresh if it was stamped within the last 60000 ms; an
                    // entry 61 seconds old is stale and gets a new receiver.
                    cached = entry != null && System.currentTimeMillis() - entry.timestamp <= 60000;
                }
                if (!cached) {
                    CoverArtCache.register(ctx, id, new WidgetUpdateReceiver(this));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void fetchCoverArt(Context ctx) {
        try {
            // Skipping a matching album id avoids reloading art for the album that was already
            // fetched.
            if (trackInfo != null && trackInfo.albumId != CoverArtLoader.lastAlbumId) {
                Track t2 = trackInfo;
                CoverArtLoader loader = new CoverArtLoader();
                loader.callbacks = new CoverArtLoader.CoverArtCallbacks();
                loader.contextRef = new WeakReference<>(ctx);
                loader.track = t2;
                loader.callbacks.setListener(new CoverLoadCallback(this));
                loader.execute();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void updateWidgets(Context ctx, AppWidgetManager mgr, int[] widgetIds) {
        try {
            // Receivers are registered before drawing, so later service broadcasts can redraw
            // these widgets.
            fetchArtwork(ctx, widgetIds);
            for (int id : widgetIds) {
                updateWidget(ctx, mgr, id);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onUpdate(Context ctx, AppWidgetManager mgr, int[] widgetIds) {
        updateWidgets(ctx, mgr, widgetIds);
    }
}
