package com.syterel.vinylage.Helpers;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The live library screens, one of each kind. A screen registers itself in onCreate and clears
 * its entry in onDestroy; the references are weak, so a leaked entry keeps no activity alive.
 */
public final class ActivityHolder {
    public static WeakReference<Activity> allContentActivity = new WeakReference<>(null);
    public static WeakReference<Activity> artistContentActivity = new WeakReference<>(null);
    public static WeakReference<Activity> albumContentActivity = new WeakReference<>(null);
    public static WeakReference<Activity> folderContentActivity = new WeakReference<>(null);

    private ActivityHolder() {
    }

    public static void setAllContentActivity(Activity activity) {
        allContentActivity = new WeakReference<>(activity);
    }

    public static void setArtistContentActivity(Activity activity) {
        artistContentActivity = new WeakReference<>(activity);
    }

    public static void setAlbumContentActivity(Activity activity) {
        albumContentActivity = new WeakReference<>(activity);
    }

    public static void setFolderContentActivity(Activity activity) {
        folderContentActivity = new WeakReference<>(activity);
    }
}
