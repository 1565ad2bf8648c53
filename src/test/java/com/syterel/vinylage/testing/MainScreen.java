package com.syterel.vinylage.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;

/** The launcher activity as a user meets it: launched, and the privacy policy accepted. */
public final class MainScreen {
    private MainScreen() {
    }

    /** Starts the program (AppStart), launches MAIN/LAUNCHER and taps Accept when asked. */
    public static Activity open() {
        android.app.Application app = AppStart.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    main.setClassName(app, name)).setup().get();
            settle();
            // the policy is asked once; a later start in the same process finds it accepted
            View accept = find(android.R.id.button1);
            if (accept != null) click(accept);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run a second, with time for the program's background threads. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The view with this id in the top window (a dialog lies above the activity). */
    public static <T extends View> T find(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1).findViewById(id);
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }
}
