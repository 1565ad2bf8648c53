package app.compat;

import android.view.WindowManager;

/**
 * Lets the window draw into the display cutout on the short edges (API 28+).
 */
public final class ShortEdgesCutout {
    private ShortEdgesCutout() {
    }

    public static void apply(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
