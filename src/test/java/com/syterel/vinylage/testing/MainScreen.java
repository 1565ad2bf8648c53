package com.syterel.vinylage.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import app.settings.UserAgreement;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * The main screen as a returning user sees it: the program started (AppStart), the agreement
 * accepted on an earlier launch, the launcher activity created and shown. Views are found and
 * clicked in the top window, as a finger reaches only that one.
 */
public final class MainScreen {
    private MainScreen() {
    }

    /**
     * Starts the program and opens the main screen; the MediaStore songs given (FakeMediaStore)
     * are the queue an earlier session left (AppStart.savedQueue).
     */
    public static ShowcaseActivity open(long... savedQueue) {
        AppStart.start();
        if (savedQueue.length > 0) AppStart.savedQueue(savedQueue);
        UserAgreement.prefs.edit().putBoolean("UserAgreementAccepted", true).commit();
        UserAgreement.prompted = false;
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        settle(1000);
        return activity;
    }

    /** Lets the main looper's clock run on. */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets a second pass as on a device (AppStart.idle): time for the program's background
     * threads, and the services it starts run.
     */
    public static void settle() {
        AppStart.idle(1000);
    }

    /** The view with this id in the top window. */
    public static <T extends View> T find(int id) {
        return topWindow().findViewById(id);
    }

    /** Clicks the view, then lets the program run (settle()). */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** The top window's view: a dialog or popup above the activity, or the activity itself. */
    public static View topWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** The view in the top window that shows this text, or null. */
    public static TextView findText(String text) {
        return findText(topWindow(), text);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view with this id in the top window. */
    public static void click(int id) {
        topWindow().findViewById(id).performClick();
        settle(100);
    }

    /** Clicks the nearest clickable view around the text shown in the top window. */
    public static void clickText(String text) {
        View view = findText(text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle(100);
    }
}
