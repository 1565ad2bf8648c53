package com.syterel.vinylage.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.FakeMediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the program as Android would, with Robolectric as the device. It puts the
 * files named in {@code -Dstart.args} into the MediaStore, creates the Application named in the
 * manifest, launches the MAIN/LAUNCHER activity, lets the main looper run and prints the screen
 * (visible texts, ids of the views one can click), then clicks each view id named in the
 * arguments and prints the screen again. Each screen is also drawn to a PNG under target/, and
 * everything printed goes to target/start.txt as well. Not part of {@code mvn verify}; the
 * {@code start} script at the top of the tree runs it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final StringBuilder out = new StringBuilder();
    private Application app;
    private Toast shownToast;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    /** With native graphics, so the screenshots are really drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        run("NATIVE");
    }

    /** The same in legacy graphics, for a machine where native graphics fail to load. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void legacy() throws Exception {
        run("LEGACY (screenshots are blank)");
    }

    private void run(String graphics) throws Exception {
        try {
            say("graphics: " + graphics);
            FakeMediaStore store = FakeMediaStore.install();
            List<String> clicks = new ArrayList<>();
            String file = System.getProperty("start.argsFile");
            List<String> args = file != null ? Files.readAllLines(new File(file).toPath())
                    : List.of(System.getProperty("start.args", "").trim().split("\\s+"));
            for (String arg : args) {
                if (new File(arg).isFile()) say("media store: " + store.add(new File(arg)) + " " + arg);
                else if (!arg.isBlank()) clicks.add(arg.trim());
            }
            app = AppStart.start();
            say("media permissions granted: " + String.join(", ", AppStart.MEDIA_PERMISSIONS));
            say("Application: " + app.getClass().getName()
                    + (app.getClass() == Application.class ? " (the manifest names none)" : ""));
            settle();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            if (launchers.isEmpty()) {
                say("no launcher activity yet; started the Application alone");
                if (!clicks.isEmpty()) say("not clicked, no screen: " + clicks);
                return;
            }
            Activity activity = launch(main.setClassName(app, launchers.get(0).activityInfo.name));
            show(activity, "start", "target/start-screen.png");
            for (int i = 0; i < clicks.size(); i++) {
                View view = find(activity, clicks.get(i));
                if (view == null) {
                    say("== no view " + clicks.get(i) + " on the screen; not clicked");
                    continue;
                }
                view.performClick();
                settle();
                Intent next = shadowOf(app).getNextStartedActivity();
                ComponentName started = next == null ? null : next.resolveActivity(app.getPackageManager());
                if (started != null && started.getPackageName().equals(app.getPackageName())) {
                    activity = launch(next.setComponent(started));
                } else if (next != null) {
                    say("started elsewhere: " + next);
                }
                show(activity, "after click " + clicks.get(i),
                        "target/start-screen-" + (i + 1) + "-" + clicks.get(i) + ".png");
            }
        } finally {
            Files.write(new File("target/start.txt").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Activity launch(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        say("Activity: " + name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        settle();
        return activity;
    }

    /**
     * Lets the main looper run one second of its clock, with time for background threads, and
     * creates the services the program starts, as Android would (Robolectric only records them):
     * each service class gets one instance, which receives every later start command.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
                String name = start.getComponent() == null ? null : start.getComponent().getClassName();
                if (name == null) continue;
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    say("Service: " + name);
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                    services.put(name, service);
                }
                service.withIntent(start).startCommand(0, ++startId);
            }
        }
    }

    /** The windows from the activity's own up: its dialogs and pop-ups lie above it. */
    private static List<View> windows(Activity activity) {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        return all.subList(Math.max(0, all.indexOf(activity.getWindow().getDecorView())), all.size());
    }

    private View find(Activity activity, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        // Only the top window takes touches, as a dialog above the activity does on a device.
        List<View> windows = windows(activity);
        View view = id == 0 ? null : windows.get(windows.size() - 1).findViewById(id);
        return view != null && view.isShown() && onScreen(view) ? view : null;
    }

    private void show(Activity activity, String title, String png) throws Exception {
        say("== " + title + " (" + activity.getClass().getSimpleName() + ", " + png + ")");
        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        for (View window : windows(activity)) {
            if (!window.isShown()) continue;
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
            list(window);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            say("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        try (FileOutputStream file = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    /** Prints the visible texts and the ids of the views one can click, in drawing order. */
    private void list(View view) {
        if (!onScreen(view)) return;
        String id = view.isClickable() && view.getId() != View.NO_ID ? "[" + idName(view) + "] " : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        CharSequence description = view.getContentDescription();
        if (!TextUtils.isEmpty(text)) id += "\"" + text + "\"";
        else if (!id.isEmpty() && !TextUtils.isEmpty(description)) id += "(" + description + ")";
        if (!id.isEmpty()) say("  " + id.trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Shown and not wholly clipped away (the pager's neighbouring pages lie beside the screen). */
    private static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generated) {
            return "0x" + Integer.toHexString(view.getId());
        }
    }

    private void say(String line) {
        System.out.println(line);
        out.append(line).append('\n');
    }
}
