package com.syterel.vinylage.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.FakeMediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the program as Android would, with Robolectric as the device. It puts the
 * files named in {@code -Dstart.args} into the MediaStore, creates the Application named in the
 * manifest, launches the MAIN/LAUNCHER activity, lets the main looper run and prints the screen
 * (visible texts, ids of the views one can click, in all the activity's windows), then runs each
 * step named in the arguments (through AppStart, as the tests do) and prints the screen again.
 * Each screen is also drawn to a PNG under target/, and everything printed goes to
 * target/start.txt as well. Not part of {@code mvn verify}; the
 * {@code start} script at the top of the tree runs it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final StringBuilder out = new StringBuilder();
    private Application app;
    private AppStart screen;
    private Toast shownToast;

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
            List<String> steps = new ArrayList<>();
            List<Long> songs = new ArrayList<>();
            String file = System.getProperty("start.argsFile");
            List<String> args = file != null ? Files.readAllLines(new File(file).toPath())
                    : List.of(System.getProperty("start.args", "").trim().split("\\s+"));
            for (String arg : args) {
                if (new File(arg).isFile()) {
                    long id = store.add(new File(arg));
                    say("media store: " + id + " " + arg);
                    if (store.isAudio(id)) songs.add(id);
                } else if (!arg.isBlank()) {
                    steps.add(arg.trim());
                }
            }
            app = AppStart.start();
            screen = new AppStart(app);
            say("media permissions granted: " + String.join(", ", AppStart.MEDIA_PERMISSIONS));
            say("Application: " + app.getClass().getName()
                    + (app.getClass() == Application.class ? " (the manifest names none)" : ""));
            if (!songs.isEmpty()) {
                AppStart.savedQueue(songs.stream().mapToLong(Long::longValue).toArray());
                say("saved queue: " + songs + ", saved track " + songs.get(0) + " at 0:00");
            }
            settle(1000);
            Intent main = AppStart.mainIntent();
            if (main == null) {
                say("no launcher activity yet; started the Application alone");
                if (!steps.isEmpty()) say("not run, no screen: " + steps);
                return;
            }
            int at = 0;
            launch(!steps.isEmpty() && steps.get(0).startsWith("view:")
                    ? viewIntent(store, steps.get(at++)).setComponent(main.getComponent()) : main);
            show("start", "target/start-screen.png");
            for (int i = at; i < steps.size(); i++) {
                String step = steps.get(i);
                String png = "target/start-screen-" + (i + 1) + "-" + step.replaceAll("[^\\w.-]", "_") + ".png";
                Intent elsewhere = null;
                if (step.startsWith("wait:")) {
                    settle((long) (Double.parseDouble(step.substring(5)) * 1000));
                } else if (step.equals("back")) {
                    screen.back();
                    events();
                    if (screen.activity.isFinishing()) {
                        say("== after back: the activity finished");
                        continue;
                    }
                } else if (step.equals("relaunch")) {
                    say("the process ends; started again from the launcher in a new process");
                    screen.relaunch();
                } else if (step.startsWith("view:")) {
                    Intent view = viewIntent(store, step).setComponent(main.getComponent());
                    if (screen.activity.isFinishing()) {
                        launch(view);
                    } else {
                        // a singleTop activity on top is handed the intent
                        screen.newIntent(view);
                        settle(1000);
                    }
                } else if (step.startsWith("intent:")) {
                    Intent intent = new Intent(step.substring(7)).setPackage(app.getPackageName());
                    List<ResolveInfo> answer = app.getPackageManager().queryIntentActivities(intent, 0);
                    if (answer.isEmpty()) {
                        say("== no activity of the program answers " + step.substring(7));
                        continue;
                    }
                    launch(intent.setClassName(app, answer.get(0).activityInfo.name));
                } else if (step.startsWith("text:")) {
                    String label = step.substring(5);
                    if (screen.findText(label) == null) {
                        say("== no text \"" + label + "\" on the screen; not clicked");
                        continue;
                    }
                    elsewhere = screen.clickText(label);
                } else {
                    if (screen.find(step) == null) {
                        say("== no view " + step + " on the screen; not clicked");
                        continue;
                    }
                    elsewhere = screen.click(step);
                }
                events();
                if (elsewhere != null) say("started elsewhere: " + elsewhere);
                show("after " + (step.contains(":") || step.matches("back|relaunch") ? step : "click " + step), png);
            }
        } finally {
            Files.write(new File("target/start.txt").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** ACTION_VIEW on the file's MediaStore URI with its type, as another app's "open with" sends it. */
    private Intent viewIntent(FakeMediaStore store, String step) {
        File file = new File(step.substring(5));
        Uri uri = store.uriOf(file);
        say("open with: " + uri + " (" + file + ")");
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, app.getContentResolver().getType(uri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private void launch(Intent intent) {
        say("Activity: " + intent.getComponent().getClassName());
        screen.launch(intent);
        events();
    }

    /** Lets ms pass (AppStart's settle), and prints what happened to the services meanwhile. */
    private void settle(long ms) {
        screen.settle(ms);
        events();
    }

    private void events() {
        for (String event : screen.events) say(event);
        screen.events.clear();
    }

    /** Prints and draws the activity's windows, the bottom one first, as the device stacks them. */
    private void show(String title, String png) throws Exception {
        Activity activity = screen.activity;
        say("== " + title + " (" + activity.getClass().getSimpleName() + ", " + png + ")");
        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        for (View window : AppStart.windows(activity)) {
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
        if (!AppStart.onScreen(view)) return;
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
