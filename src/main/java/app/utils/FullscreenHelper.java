/*
 * Applies the PlayerSettings fullscreen choice to an activity's window, sets the display-cutout
 * mode on API 28 and higher, and requests a new layout when the caller asks. A null activity
 * returns at once.
 */
package app.utils;

import app.compat.ShortEdgesCutout;
import app.compat.StandardCutout;
import app.prefs.PlayerSettings;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class FullscreenHelper {

    // set fullscreen and cutout mode
    public static void setFullscreen(Activity activity, boolean forceLayoutInvalidate) {
        if (activity == null)
            return;

        Window win = activity.getWindow();

        // enter/exit fullscreen mode
        if (PlayerSettings.isFullscreenEnabled()) {
            // Each branch sets one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN and clears the
            // other, so the two flags are never left set together.
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // enable support for notch screens
        if (Build.VERSION.SDK_INT >= 28) {
            if (PlayerSettings.useShortEdges()) {
                ShortEdgesCutout.apply(win.getAttributes());
            } else {
                StandardCutout.apply(win.getAttributes());
            }
            // The cutout helpers edit the attributes object; writing it back through setAttributes
            // applies the change to the window.
            win.setAttributes(win.getAttributes());
        }

        // force view tree to requestLayout
        View view = activity.getWindow().getDecorView();
        // The extra layout pass happens only on request, so a view tree that is already laid out
        // picks up the new flags.
        if (forceLayoutInvalidate && view != null) {
            view.requestLayout();
        }
    }

}
