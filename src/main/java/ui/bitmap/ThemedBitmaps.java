package ui.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import graphics.BitmapRecycler;

/**
 * Renders the drawable that the current theme gives to an attribute into a bitmap of a given
 * size, for the VU meter dots.
 */
public final class ThemedBitmaps {

    private ThemedBitmaps() {
    }

    /**
     * Returns a new width x height bitmap of the theme's drawable for {@code attr}; negative sizes
     * count by their magnitude. Returns null when the theme has no drawable for it.
     */
    public static Bitmap load(Context context, int attr, int width, int height) {
        Drawable drawable = BitmapRecycler.getThemeDrawable(context.getTheme(), attr);
        if (drawable == null) {
            return null;
        }
        int w = Math.max(1, Math.abs(width));
        int h = Math.max(1, Math.abs(height));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }
}
