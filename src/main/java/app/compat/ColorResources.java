package app.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

/**
 * Version-safe access to colours, drawables and permission checks.
 */
public final class ColorResources {

    private ColorResources() {
    }

    /** Returns the colour of a colour resource for the context's theme. */
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** Returns the colour state list of a colour resource, or null. */
    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }

    /** Returns PermissionChecker.PERMISSION_GRANTED (0) when the app holds the permission. */
    public static int checkPermission(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission);
    }

    /** Plain drawable lookup. */
    public static final class Drawables {

        private Drawables() {
        }

        public static Drawable getDrawable(Context context, int resId) {
            return ContextCompat.getDrawable(context, resId);
        }
    }

    /** Drawable lookup that also inflates vector drawables on old API levels. */
    public static final class DrawableHelper {

        private DrawableHelper() {
        }

        public static Drawable getDrawable(Context context, int resId) {
            return AppCompatResources.getDrawable(context, resId);
        }
    }
}
