package com.syterel.vinylage;

import android.app.Application;
import android.content.Context;

import app.events.PermissionUtils;
import app.playlist.PlaylistActions;
import app.queue.QueueController;
import app.util.AppUtil;

import effects.EqualizerController;
import effects.LoudnessController;

/**
 * The application. Keeps the process-wide statics and runs the app's start-up
 * (AppUtil.initialize) as soon as the media read permissions are granted: at process start, or
 * later from PermissionCheckActivity after the user grants them.
 */
public class App extends Application {
    public static App instance;
    public static Context context;
    /**
     * The play-queue controller that AppUtil.initialize creates; reset before the queue is
     * replaced from outside.
     */
    public static QueueController controller;

    /** Audio effects on the player's session; the playback service gives them its session id. */
    public EqualizerController equalizerController = new EqualizerController();
    public LoudnessController loudnessController = new LoudnessController();

    /** True once AppUtil.initialize has run in this process; it must run only once. */
    public boolean initialized;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        initialize();
    }

    /**
     * Runs AppUtil.initialize once, and only when no media read permission is missing. Until then
     * the call does nothing, and the permission screen calls it again after a grant.
     */
    public void initialize() {
        if (initialized || PermissionUtils.getMissingPermissions(this).length > 0) {
            return;
        }
        initialized = true;
        AppUtil.initialize(this);
        controller = PlaylistActions.controller;
    }
}
