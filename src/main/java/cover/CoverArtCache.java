package cover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import app.assetpack.CommonUtils;

/**
 * The playback receivers of the home-screen widgets, one per widget id. They hear the service's
 * state, track and redraw broadcasts inside the process.
 */
public final class CoverArtCache
{
    /** Guards entries. */
    public static final Object lock = new Object();

    public static SparseArray<CoverArtEntry> entries = new SparseArray<>();

    public static WeakReference<Context> contextRef;

    private CoverArtCache()
    {
    }

    /**
     * Registers the receiver for the widget, in place of the one registered for it before, and
     * stamps the entry with the current time.
     */
    public static void register(Context context, int widgetId, BroadcastReceiver receiver)
    {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CommonUtils.prefixName("broadcasting.SERVICE_STATE"));
        filter.addAction(CommonUtils.prefixName("broadcasting.TRACK_INFO"));
        filter.addAction(CommonUtils.prefixName("broadcasting.INVALIDATE_WIDGET"));
        synchronized (lock)
        {
            if (entries == null)
            {
                entries = new SparseArray<>();
            }
            CoverArtEntry old = entries.get(widgetId);
            if (old != null && old.receiver != null)
            {
                manager.unregisterReceiver(old.receiver);
            }
            manager.registerReceiver(receiver, filter);
            CoverArtEntry entry = new CoverArtEntry();
            entry.timestamp = System.currentTimeMillis();
            entry.receiver = receiver;
            entries.put(widgetId, entry);
        }
    }
}
