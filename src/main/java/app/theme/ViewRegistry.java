package app.theme;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registry of the long-lived views of the live screens (the main pager registers itself while its
 * activity lives). Views are held weakly, so a view that was not unregistered can still be
 * collected.
 */
public final class ViewRegistry {
    public static final ViewRegistry instance = new ViewRegistry();

    private final ArrayList<WeakReference<View>> views = new ArrayList<>();

    private ViewRegistry() {
    }

    /** Adds the view once; null is ignored. */
    public synchronized void register(View view) {
        if (view == null || indexOf(view) >= 0) {
            return;
        }
        views.add(new WeakReference<>(view));
    }

    /** Removes the view, and with it the entries of views already collected. */
    public synchronized void unregister(View view) {
        Iterator<WeakReference<View>> iterator = views.iterator();
        while (iterator.hasNext()) {
            View registered = iterator.next().get();
            if (registered == null || registered == view) {
                iterator.remove();
            }
        }
    }

    private int indexOf(View view) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).get() == view) {
                return i;
            }
        }
        return -1;
    }
}
