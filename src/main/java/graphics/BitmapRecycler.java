package graphics;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Releases bitmaps and view images when a screen goes away, and looks up drawables, resource ids
 * and colours that the current theme gives to an attribute.
 */
public final class BitmapRecycler {

    /** Root views attached by their fragments, with the activity that shows them. */
    private static final WeakHashMap<View, WeakReference<Activity>> attachedRoots =
            new WeakHashMap<>();

    private BitmapRecycler() {
    }

    /** Recycles the bitmap; null and already recycled bitmaps are ignored. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Lets go of every image in the view tree: image and background drawables are dropped and
     * plain view groups are emptied, so their bitmaps can be collected. Null is ignored.
     */
    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                imageView.setImageDrawable(null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycle(group.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }

    /** Records that {@code root} is the content of a fragment shown by {@code activity}. */
    public static void attach(Activity activity, View root) {
        if (root != null) {
            synchronized (attachedRoots) {
                attachedRoots.put(root, new WeakReference<>(activity));
            }
        }
    }

    /**
     * Forgets an attached root and unhooks the drawables in its tree from their views, so no
     * drawable keeps the tree alive. Call before {@link #recycle(View)}.
     */
    public static void detach(View root) {
        if (root == null) {
            return;
        }
        synchronized (attachedRoots) {
            attachedRoots.remove(root);
        }
        unhook(root);
    }

    private static void unhook(View view) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unhook(group.getChildAt(i));
            }
        }
    }

    /** Returns the resource id the theme gives to {@code attr}, or 0 when it gives none. */
    public static int resolveResourceId(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    /** Returns the drawable the theme gives to {@code attr}, or null. */
    public static Drawable getThemeDrawable(Resources.Theme theme, int attr) {
        TypedArray array = theme.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }

    /** Returns the colour the theme gives to {@code attr}, or 0 (transparent). */
    public static int resolveColor(Resources.Theme theme, int attr) {
        TypedArray array = theme.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static int resolveThemeResId(Resources.Theme theme, int attr) { return resolveResourceId(theme, attr); }

    public static int getResourceId(Resources.Theme theme, int attr) { return resolveResourceId(theme, attr); }

    public static int resolveIconRes(Resources.Theme theme, int attr) { return resolveResourceId(theme, attr); }

    public static Drawable resolveDrawable(Resources.Theme theme, int attr) { return getThemeDrawable(theme, attr); }

    public static Drawable getDrawable(Resources.Theme theme, int attr) { return getThemeDrawable(theme, attr); }

    public static int resolveThemeColor(Resources.Theme theme, int attr) { return resolveColor(theme, attr); }
}
