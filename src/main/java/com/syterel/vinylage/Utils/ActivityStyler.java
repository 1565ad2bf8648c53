package com.syterel.vinylage.Utils;

import android.app.Activity;

import app.utils.FullscreenHelper;

/**
 * Gives a library screen the window style of the player: fullscreen and cutout mode as set.
 */
public final class ActivityStyler {
    private ActivityStyler() {
    }

    public static void apply(Activity activity, boolean forceLayout) {
        FullscreenHelper.setFullscreen(activity, forceLayout);
    }
}
