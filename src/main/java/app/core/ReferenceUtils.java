package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import app.logging.ErrorLogger;
import app.ui.ActivityHost;
import app.util2.MiscUtils;

import com.syterel.vinylage.Activities.ShowcaseActivity;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import java.lang.ref.Reference;
import java.util.Locale;

/**
 * Null-safe dereferencing, the lookup of the live main activity, and small display and text
 * utilities shared by most screens.
 */
public final class ReferenceUtils {

    /** Width of one grid cell in dp, used to derive the column count of the vinyl grids. */
    private static final int GRID_CELL_DP = 96;

    private ReferenceUtils() {
    }

    /** Returns the referent, or null when the reference itself is null or was cleared. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Reference<?> reference) {
        return reference != null ? (T) reference.get() : null;
    }

    public static <T> T deref(Reference<?> reference) { return get(reference); }

    public static <T> T getReferent(Reference<?> reference) { return get(reference); }

    public static <T> T dereference(Reference<?> reference) { return get(reference); }

    public static <T> T getSoftReferent(Reference<?> reference) { return get(reference); }

    /**
     * Returns the live main activity, or null when none is registered. The main activity is the
     * tracked activity that implements ActivityHost.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ShowcaseActivity> T getCurrentActivity() {
        if (MiscUtils.activityRefs == null || MiscUtils.fragmentRefs == null) {
            return null;
        }
        return (T) MiscUtils.findCachedInstance(ActivityHost.class);
    }

    public static <T extends ShowcaseActivity> T getMainActivity() { return getCurrentActivity(); }

    public static <T extends ShowcaseActivity> T getHost() { return getCurrentActivity(); }

    public static <T extends ShowcaseActivity> T getShowcase() { return getCurrentActivity(); }

    public static <T extends ShowcaseActivity> T getPlayer() { return getCurrentActivity(); }

    public static <T extends ShowcaseActivity> T getBillingActivity() { return getCurrentActivity(); }

    public static <T extends ShowcaseActivity> T findActivity() { return getCurrentActivity(); }

    public static <T extends ShowcaseActivity> T current() { return getCurrentActivity(); }

    public static <T extends ShowcaseActivity> T getInstance() { return getCurrentActivity(); }

    /** Converts dp to whole pixels for the context's display density. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int toPixels(Context context, int dp) { return dpToPx(context, dp); }

    public static int getPixelSize(Context context, int dp) { return dpToPx(context, dp); }

    /** Formats a duration in milliseconds as "m:ss"; minutes are not wrapped into hours. */
    public static String formatDuration(long durationMs) {
        long seconds = Math.max(0L, durationMs) / 1000L;
        return String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
    }

    public static String formatTime(long durationMs) { return formatDuration(durationMs); }

    /** Returns the number as text, e.g. a track number. */
    public static String toText(int value) {
        return String.valueOf(value);
    }

    /**
     * Returns 1 when the context's theme is light and 2 when it is dark. Themes that do not say
     * are judged by the night-mode bit of the configuration.
     */
    public static int getThemeVariant(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0 ? 1 : 2;
        }
        int night = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 2 : 1;
    }

    /**
     * Returns how many grid cells fit across the screen, at least one. Without a context the
     * given default is returned.
     */
    public static int getGridColumns(Context context, int defaultColumns) {
        if (context == null) {
            return defaultColumns;
        }
        Configuration configuration = context.getResources().getConfiguration();
        int widthDp = configuration.screenWidthDp;
        if (widthDp <= 0) {
            return defaultColumns;
        }
        return Math.max(1, widthDp / GRID_CELL_DP);
    }

    /**
     * Returns the activity's orientation: 1 portrait, 2 landscape
     * (Configuration.ORIENTATION_*).
     */
    public static int getRotation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    /** Returns the display rotation (Surface.ROTATION_*). */
    public static int getRotation(Display display) {
        return display.getRotation();
    }

    /** Returns the long side of the display divided by the short side. */
    public static double getAspectRatio(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        int longSide = Math.max(size.x, size.y);
        int shortSide = Math.min(size.x, size.y);
        return shortSide > 0 ? (double) longSide / shortSide : 0.0;
    }

    /** Returns 1 for a high-density display (hdpi and above), otherwise 0. */
    public static int getDisplayType(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.densityDpi >= DisplayMetrics.DENSITY_HIGH ? 1 : 0;
    }

    /** Logs a debug line naming the lookup when its result is null. */
    public static void logIfNull(Object value, String what) {
        if (value == null) {
            ErrorLogger.logDebug("%s: not found", what);
        }
    }

    /** Creates the split install manager used for the downloadable vinyl packs. */
    public static SplitInstallManager createSplitInstallManager(Context context) {
        return SplitInstallManagerFactory.create(context);
    }
}
