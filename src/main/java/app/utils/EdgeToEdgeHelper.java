/*
 * Installs an EdgeToEdgeListener as the window-insets listener of the first child of the
 * activity's content view. This happens only on API 35 and higher, and any exception is logged
 * instead of thrown.
 */
package app.utils;

import androidx.core.view.ViewCompat;

import ui.BaseActivity;
import app.insets.EdgeToEdgeListener;
import app.logging.ErrorLogger;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public final class EdgeToEdgeHelper {

    // attach the insets listener to the content view on Android 15+
    public static void applyEdgeToEdge(BaseActivity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
                if (root != null) {
                    // The cast expects the first child to be a ViewGroup; a plain View child would
                    // throw and be logged. An empty content view yields null, which is skipped.
                    ViewGroup child = (ViewGroup) root.getChildAt(0);
                    if (child != null) {
                        EdgeToEdgeListener listener = new EdgeToEdgeListener(activity);
                        ViewCompat.setOnApplyWindowInsetsListener(child, listener);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
