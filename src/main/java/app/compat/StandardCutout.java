package app.compat;

import android.view.WindowManager;

/**
 * Restores the platform's default handling of the display cutout (API 28+).
 */
public final class StandardCutout {
    private StandardCutout() {
    }

    public static void apply(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
