package com.google.android.play.core.splitcompat;

import android.content.Context;

/**
 * Stand-in for Play Core's SplitCompat (Play Core is not served by Maven Central). No split is
 * ever installed on demand, so there is nothing to load: both calls report success.
 */
public final class SplitCompat {
    private SplitCompat() {
    }

    public static boolean install(Context context) {
        return true;
    }

    public static boolean installActivity(Context context) {
        return true;
    }
}
