package com.syterel.vinylage.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import app.compat.AndroidUtils;
import app.settings.UserAgreement;
import java.util.ArrayDeque;
import java.util.List;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen as a user meets it, for the tests: the program started (AppStart), the launcher
 * activity launched (the agreement accepted at an earlier launch); then clicks on the top window,
 * and the activities the program starts launched, as Android would.
 */
public final class Screen {
    public final Application app;
    /** The activity on top: the main screen, or the last one the program started. */
    public Activity activity;
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public Screen(Application app) {
        this.app = app;
    }

    /** Starts the program and launches the main screen, as a user who accepted the agreement (and left this queue). */
    public static Screen start(long... savedQueue) throws Exception {
        Screen screen = new Screen(AppStart.start());
        if (savedQueue.length > 0) AppStart.savedQueue(savedQueue);
        // the user accepted the agreement at an earlier launch
        UserAgreement.prefs.edit().putBoolean("UserAgreementAccepted", true).commit();
        UserAgreement.prompted = false;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(screen.app.getPackageName());
        String name = screen.app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        screen.launch(main.setClassName(screen.app, name));
        return screen;
    }

    public Activity launch(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        if (!stack.isEmpty()) stack.peek().pause();
        stack.push(controller.setup());
        activity = controller.get();
        settle();
        return activity;
    }

    /** A finger swipes up across the view, from its lower part to its upper part. */
    public void swipeUp(String idName) throws Exception {
        View view = find(idName);
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() * 0.8f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, view.getHeight() * 0.2f, 0));
        settle();
    }

    /** Android hands an intent to the top activity, which is already running. */
    public void newIntent(Intent intent) {
        stack.peek().newIntent(intent);
    }

    /** Back: a finished activity is destroyed and the one below it resumes. */
    public void back() throws Exception {
        activity.onBackPressed();
        settle();
        if (activity.isFinishing()) {
            stack.pop().pause().stop().destroy();
            activity = stack.peek().resume().get();
            settle();
        }
    }

    /**
     * The process ends: its activities are destroyed, and the album list it cached goes with it
     * (Robolectric keeps the program's statics for the next test; AppStart.newProcess drops the
     * rest).
     */
    public void close() {
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        AndroidUtils.discList = null;
    }

    /** Lets a second pass (AppStart.idle: the loopers and the services), with time for background work. */
    public void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            AppStart.idle(100);
            Thread.sleep(20);
            // a frame is drawn, which moves the pager's scroll on
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) window.draw(new Canvas());
        }
    }

    /** The view of that id on screen in the top window (the pager's other pages lie beside it). */
    public <T extends View> T find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        int wanted = id;
        return find(view -> view.getId() == wanted);
    }

    /** The first view on screen in the top window that passes the test. */
    public <T extends View> T find(Predicate<View> test) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return find(windows.get(windows.size() - 1), test);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return null;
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
    public Intent click(String idName) throws Exception {
        View view = find(idName);
        if (view == null) throw new AssertionError("not on the screen: " + idName);
        view.performClick();
        return afterUserStep();
    }

    /** Clicks the view on screen that shows this text. */
    public Intent clickText(String text) throws Exception {
        View view = find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) throw new AssertionError("no text on the screen: " + text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        return afterUserStep();
    }

    /** Taps a row of the list on screen. */
    public Intent clickRow(int position) throws Exception {
        ListView list = find(v -> v instanceof ListView);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row.hasOnClickListeners()) row.performClick();
        else list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return afterUserStep();
    }

    public Intent afterUserStep() throws Exception {
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app.getPackageName())) {
            launch(next);
            return null;
        }
        return next;
    }
}
