package com.syterel.vinylage.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import app.compat.AndroidUtils;
import app.locator.ServiceLocator;
import app.media2.MediaRepository;
import app.playback.PlaybackService;
import app.playlist.PlaylistActions;
import app.prefs.PlayerSettings;
import app.player.control.ServiceControllerBase;
import app.player.media.NoisePlayer;
import app.settings.AppPreferences;
import app.settings.UserAgreement;
import com.syterel.vinylage.App;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start under Robolectric, for tests and the start command: the media read
 * permissions are granted first, as a user who allowed them, then the Application named in the
 * manifest is created (the test class must use {@code @LazyApplication(LazyLoad.ON)}). Then time
 * passes as on a device ({@link #idle}): the services the program starts are created, listed as
 * running and given their start commands, and destroyed when they stop themselves.
 * An instance is the screen as a user meets it, for the tests and the start alike
 * ({@link #mainScreen}): the activities launched as Android would, views found and clicked in the
 * activity's windows, Back sent to the top window, and one wait after each step ({@link #settle}).
 */
public final class AppStart {
    public static final String[] MEDIA_PERMISSIONS = {
        "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES"
    };

    /** The services the program started, by class name: one instance a class, as Android keeps them. */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static int startId;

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
            // the old process's threads end with it: the crackle's timer does not fire in this one
            MediaPlayerService old = service(MediaPlayerService.class);
            if (old != null) old.noisePlayer.cancelTimer();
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

    /** Lets time pass until the condition holds (the player loads on its own threads), at most 20 s. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) idle(100);
        assertTrue(condition.getAsBoolean());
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

    /**
     * The main screen as a returning user opens it: the program started, the MediaStore songs
     * given are the queue an earlier session left, the agreement accepted at an earlier launch
     * (as stored, read by the new process), and the launcher activity launched.
     */
    public static AppStart mainScreen(long... savedQueue) {
        AppStart screen = new AppStart(start());
        if (savedQueue.length > 0) savedQueue(savedQueue);
        agreementAccepted();
        screen.launch(mainIntent());
        return screen;
    }

    /** The user accepted the agreement at an earlier launch: stored, and read by this process. */
    public static void agreementAccepted() {
        UserAgreement.prefs.edit().putBoolean("UserAgreementAccepted", true).commit();
        UserAgreement.prompted = false;
    }

    /** The intent that opens the program's MAIN/LAUNCHER activity, or null if it has none. */
    public static Intent mainIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> answer = app.getPackageManager().queryIntentActivities(main, 0);
        return answer.isEmpty() ? null : main.setClassName(app, answer.get(0).activityInfo.name);
    }

    /**
     * The activity's windows as the device stacks them, the bottom first: by window type (its
     * dialogs and pop-ups above its own window, even those shown while it was created), then in
     * the order they were added.
     */
    public static List<View> windows(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context context = window.getContext();
            while (context instanceof ContextWrapper && context != activity) context = ((ContextWrapper) context).getBaseContext();
            if (window == decor || context == activity) windows.add(window);
        }
        windows.sort(Comparator.comparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type));
        return windows;
    }

    /** Shown and not wholly clipped away (the pager's neighbouring pages lie beside the screen). */
    public static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    public final Application app;
    /** The activity on top: the main screen, or the last one the program started. */
    public Activity activity;
    /** What happened to the services while time passed (idle), for the start to print. */
    public final List<String> events = new ArrayList<>();
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** The program started (start or newProcess); no activity yet. */
    public AppStart(Application app) {
        this.app = app;
    }

    /** Launches an activity of the program with this intent (created, started, resumed), as Android would. */
    public Activity launch(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.peek().pause();
        stack.push(controller.setup());
        activity = controller.get();
        settle();
        return activity;
    }

    /** A finger swipes up across the view, from its lower part to its upper part. */
    public void swipeUp(String idName) {
        View view = find(idName);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() * 0.8f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, view.getHeight() * 0.2f, 0));
        settle();
    }

    /** Android hands an intent to the top activity, which is already running. */
    public void newIntent(Intent intent) {
        stack.peek().newIntent(intent);
    }

    /**
     * Back goes to the top window that takes keys, as the device sends the key: a dialog or a
     * sheet closes, or else the activity handles it; a finished activity is destroyed and the one
     * below resumes.
     */
    public void back() {
        List<View> windows = windows(activity);
        View top = windows.get(windows.size() - 1);
        for (int i = windows.size() - 1; i > 0 && (!top.isShown()
                || (((WindowManager.LayoutParams) top.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0); ) {
            top = windows.get(--i);
        }
        if (top == activity.getWindow().getDecorView()) {
            activity.onBackPressed();
        } else {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
        if (activity.isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (stack.isEmpty()) return;
            activity = stack.peek().resume().get();
            settle();
        }
    }

    /**
     * The process ends: its activities are destroyed, and the album list it cached goes with it
     * (Robolectric keeps the program's statics for the next test; newProcess drops the rest).
     */
    public void close() {
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        AndroidUtils.discList = null;
    }

    /**
     * The process ends (close) and the user starts the program again from the launcher, in a new
     * process: the stored data stays, the Application starts up afresh (newProcess, App.initialize).
     */
    public Activity relaunch() {
        close();
        App started = (App) newProcess();
        started.initialized = false;
        started.initialize();
        return launch(mainIntent());
    }

    /** Lets a second pass, as settle(ms). */
    public void settle() {
        settle(1000);
    }

    /**
     * Lets ms pass as on a device, in steps of 100 ms: the loopers and the services run (idle), a
     * frame is drawn (which moves the pager's scroll on), and the wall clock keeps up (the song bar
     * reads it), with at least 20 ms for the background threads.
     */
    public void settle(long ms) {
        for (long passed = 0; passed < ms; passed += 100) {
            long step = Math.min(100, ms - passed), wall = System.currentTimeMillis();
            events.addAll(idle(step));
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) window.draw(new Canvas());
            try {
                Thread.sleep(Math.max(20, step - (System.currentTimeMillis() - wall)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The view of that id name on screen, in the activity's windows from the top one down. */
    public <T extends View> T find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        int wanted = id;
        return find(view -> view.getId() == wanted);
    }

    /**
     * The first view on screen that passes the test, in the activity's windows from the top one
     * down (where pager pages hold one id, the page on screen has it).
     */
    public <T extends View> T find(Predicate<View> test) {
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            T found = find(windows.get(i), test);
            if (found != null) return found;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> test) {
        if (!onScreen(view)) return null;
        if (test.test(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the view, lets the program run, and launches an activity of the program that it
     * started; returns the intent of an activity started elsewhere (a system picker), or null.
     */
    public Intent click(String idName) {
        View view = find(idName);
        if (view == null) throw new AssertionError("not on the screen: " + idName);
        view.performClick();
        return afterUserStep();
    }

    /** The view on screen that shows this text, in the activity's windows from the top one down. */
    public TextView findText(String text) {
        return find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Clicks the view on screen that shows this text (menu items and list rows share one id). */
    public Intent clickText(String text) {
        View view = findText(text);
        if (view == null) throw new AssertionError("no text on the screen: " + text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        return afterUserStep();
    }

    /** Taps a row of the list on screen. */
    public Intent clickRow(int position) {
        ListView list = find(v -> v instanceof ListView);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row.hasOnClickListeners()) row.performClick();
        else list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return afterUserStep();
    }

    /** Lets the program run (settle), and launches the activity of the program it started, if any. */
    public Intent afterUserStep() {
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        ComponentName started = next == null ? null : next.resolveActivity(app.getPackageManager());
        if (started != null && started.getPackageName().equals(app.getPackageName())) {
            launch(next.setComponent(started));
            return null;
        }
        return next;
    }
}
