package com.syterel.vinylage;

import android.app.Application;
import android.content.Context;

import app.playlist.PlaylistActions;
import app.queue.QueueController;
import app.util.AppUtil;

import effects.EqualizerController;
import effects.LoudnessController;
import effects.LoudnessEnhancerController;

/**
 * The application. Keeps the process-wide statics and runs the app's start-up
 * (AppUtil.initialize) when the process starts. The main screen reads the settings that start-up
 * opens before it asks for the media permissions, so start-up does not wait for them;
 * PermissionCheckActivity calls initialize again after a grant, which finds it done.
 */
public class App extends Application {
    public static App instance;
    public static Context context;
    /**
     * The play-queue controller that AppUtil.initialize creates; reset before the queue is
     * replaced from outside.
     */
    public static QueueController controller;

    /**
     * Audio effects on the player's session; the playback service gives them its session id.
     * loudnessController is the bass boost (the effects page's name for it); the loudness
     * enhancer is the one SET_LOUDNESS switches.
     */
    public EqualizerController equalizerController = new EqualizerController();
    public LoudnessController loudnessController = new LoudnessController();
    public LoudnessEnhancerController loudnessEnhancerController = new LoudnessEnhancerController();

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
     * Runs AppUtil.initialize once per process. A second run would replace the service registry
     * and the live-screen lists (MiscUtils.activityRefs) that the caller goes on to use, so later
     * calls do nothing.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppUtil.initialize(this);
        controller = PlaylistActions.controller;
    }
}
