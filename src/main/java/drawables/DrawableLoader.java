package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads a drawable resource for the running API level.
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static final class Impl {
        private Impl() {
        }

        /** The drawable, or null when it cannot be loaded. */
        public static Drawable loadDrawable(Context context, int resId) {
            return ContextCompat.getDrawable(context, resId);
        }
    }
}
