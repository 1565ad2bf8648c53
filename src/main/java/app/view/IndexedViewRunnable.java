package app.view;

import android.view.View;

import app.logging.ErrorLogger;

/**
 * Work posted on a view after its content changed (kind 1: the track details were filled in, so
 * the sheet is laid out again for its new height).
 */
public final class IndexedViewRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final View view;

    public IndexedViewRunnable(Object owner, int kind, View view) {
        this.owner = owner;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            if (kind == 1) {
                view.requestLayout();
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
