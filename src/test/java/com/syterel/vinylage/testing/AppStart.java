package com.syterel.vinylage.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManagerGlobal;
import app.locator.ServiceLocator;
import app.media2.MediaRepository;
import app.playback.PlaybackService;
import app.playlist.PlaylistActions;
import app.prefs.PlayerSettings;
import app.player.control.ServiceControllerBase;
import app.player.media.NoisePlayer;
import app.settings.AppPreferences;
import app.settings.UserAgreement;
import cover.CoverArtCache;
import cover.CoverArtLoader;
import i4.CoverPool;
import playback.PlaybackState2;
import widget.VinylWidgetProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start under Robolectric, for tests and the start command: the media read
 * permissions are granted first, as a user who allowed them, then the Application named in the
 * manifest is created (the test class must use {@code @LazyApplication(LazyLoad.ON)}). Then time
 * passes as on a device ({@link #idle}): the services the program starts are created, listed as
 * running and given their start commands, and destroyed when they stop themselves.
 */
public final class AppStart {
    public static final String[] MEDIA_PERMISSIONS = {
        "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES"
    };

    /** The services the program started, by class name: one instance a class, as Android keeps them. */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static int startId;

    private AppStart() {
    }

    /** Before the Application exists: Robolectric keeps grants per process, in the instrumentation. */
    public static void grantMediaPermissions() {
        try {
            Object shadow = Shadow.extract(InstrumentationRegistry.getInstrumentation());
            Method grant = shadow.getClass().getDeclaredMethod("grantPermissions", String[].class);
            grant.setAccessible(true);
            grant.invoke(shadow, (Object) MEDIA_PERMISSIONS);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants the media permissions, then creates the Application as Android would. */
    public static Application start() {
        grantMediaPermissions();
        return newProcess();
    }

    /**
     * Creates the Application as in a new process: Robolectric keeps library and program statics
     * between tests, so the local broadcast manager, which holds the receivers the start-up
     * registers, the saved-state caches and the player's statics are dropped first.
     */
    public static Application newProcess() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            services.clear();
            // the commands the last process queued for its service
            ServiceControllerBase.pendingIntents.clear();
            for (Class<?> type : new Class<?>[] {AppPreferences.class, PlayerSettings.class, UserAgreement.class, PlaybackService.class}) {
                for (Field field : type.getDeclaredFields()) {
                    boolean fresh = !Modifier.isFinal(field.getModifiers()) && Modifier.isStatic(field.getModifiers())
                            && (field.getName().endsWith("Loaded") || field.getName().equals("prompted") || type == PlaybackService.class);
                    if (fresh && !field.getType().isPrimitive()) field.set(null, null);
                    else if (fresh && field.getType() == boolean.class) field.set(null, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the widgets' receivers, track and cover, the noise player: none in a new process
        CoverArtCache.entries = new SparseArray<>();
        CoverArtCache.contextRef = null;
        CoverArtLoader.lastAlbumId = -1;
        VinylWidgetProvider.playbackState = PlaybackState2.NotAssigned;
        VinylWidgetProvider.trackInfo = null;
        VinylWidgetProvider.albumArt = null;
        NoisePlayer.player = null;
        // the device's decoder: the MediaPlayer finds the length of each file it opens
        MediaLength.install();
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaStore.attach(app);
        return app;
    }

    /**
     * Leaves the program's saved state as an earlier session that queued these MediaStore songs
     * would: the queue in its database, the first song the saved track at 0:00.
     */
    public static void savedQueue(long... songIds) {
        MediaRepository library = ServiceLocator.get(MediaRepository.class);
        CoverPool queue = new CoverPool();
        for (long id : songIds) queue.add(library.getSongById(id));
        PlaylistActions.setPlaylist(queue, true);
        AppPreferences.setTrackOrderId(0);
        AppPreferences.setTrackMusicId(songIds[0]);
    }

    /**
     * Lets ms of the main looper's clock pass in steps of 20 ms, after each of which the background
     * loopers (the player's) run what is due, and runs the services the program starts; returns
     * what happened to them ("Service: NAME" created, "Service destroyed: NAME").
     */
    public static List<String> idle(long ms) {
        List<String> events = new ArrayList<>();
        for (long passed = 0; passed < ms; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - passed)));
            // the background loopers (the player's) run what is due by now
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) shadowOf(looper).idle();
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            runServices(events);
        }
        return events;
    }

    /**
     * As Android does: a started service that does not run is created (and listed as running),
     * each start command is handed to it, and a service that stopped itself is destroyed.
     */
    private static void runServices(List<String> events) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            String name = start.getComponent() == null ? null : start.getComponent().getClassName();
            if (name == null) continue;
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                events.add("Service: " + name);
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
                listRunning(app);
                service.create();
            }
            service.withIntent(start).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ServiceController<? extends Service> service : new ArrayList<>(services.values())) {
            if (shadowOf(service.get()).isStoppedBySelf()) {
                String name = service.get().getClass().getName();
                events.add("Service destroyed: " + name);
                services.remove(name);
                listRunning(app);
                service.destroy();
            }
        }
    }

    private static void listRunning(Application app) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ServiceController<? extends Service> service : services.values()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(app, service.get().getClass());
            info.started = true;
            running.add(info);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
    }

    /** The running instance of a service the program started, or null. */
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** Launches the program's MAIN/LAUNCHER activity, with this intent's action and data if given. */
    public static Activity launchMain(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return launch((intent != null ? intent : main).setClassName(app, name));
    }

    /** Launches an activity of the program with this intent (created, started, resumed), as Android would. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The windows from the activity's own up: its dialogs and pop-ups lie above it. */
    public static List<View> windows(Activity activity) {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        return all.subList(Math.max(0, all.indexOf(activity.getWindow().getDecorView())), all.size());
    }

    /**
     * The view of this id name that a user can touch: shown, on screen, in the top window (a
     * dialog above the activity takes the touches, as on a device); else null.
     */
    public static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
        List<View> windows = windows(activity);
        View view = id == 0 ? null : windows.get(windows.size() - 1).findViewById(id);
        return view != null && view.isShown() && onScreen(view) ? view : null;
    }

    /** Shown and not wholly clipped away (the pager's neighbouring pages lie beside the screen). */
    public static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    /** Clicks the view of this id name as a user would, then lets 1 s pass; false if none is there. */
    public static boolean click(Activity activity, String name) {
        View view = find(activity, name);
        if (view == null) return false;
        view.performClick();
        idle(1000);
        return true;
    }
}
