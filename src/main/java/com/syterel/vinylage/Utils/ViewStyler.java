package com.syterel.vinylage.Utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import graphics.BitmapRecycler;

/**
 * Ties a screen's view tree to its activity while it is shown, and unhooks the drawables of a
 * tree when the screen goes, so no drawable keeps the old tree alive.
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    public static void apply(Activity activity, ViewGroup root) {
        BitmapRecycler.attach(activity, root);
    }

    public static void release(View view) {
        BitmapRecycler.detach(view);
    }
}
