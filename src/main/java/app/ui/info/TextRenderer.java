package app.ui.info;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Draws wrapped text blocks for the share pictures: a block of the given width centred on x.
 */
public final class TextRenderer {

    private TextRenderer() {
    }

    static StaticLayout layout(String text, Paint paint, Layout.Alignment alignment, int width, float spacing) {
        TextPaint textPaint = new TextPaint(paint);
        return StaticLayout.Builder.obtain(text != null ? text : "", 0, text != null ? text.length() : 0,
                        textPaint, Math.max(1, width))
                .setAlignment(alignment)
                .setLineSpacing(0f, spacing)
                .build();
    }

    /**
     * Draws text wrapped to width, centred on x. With fromBottom the block ends at y (it grows
     * upwards), otherwise it starts at y. spacing multiplies the line height.
     */
    public static void drawText(Canvas canvas, String text, Paint paint, Layout.Alignment alignment,
                                int x, int y, int width, boolean fromBottom, float spacing) {
        StaticLayout staticLayout = layout(text, paint, alignment, width, spacing);
        canvas.save();
        canvas.translate(x - width / 2f, fromBottom ? y - staticLayout.getHeight() : y);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /** Draws text wrapped to width, centred on x, from y down; returns the y of its bottom. */
    public static double drawTextLayout(Canvas canvas, String text, Paint paint, Layout.Alignment alignment,
                                        int x, int y, int width) {
        StaticLayout staticLayout = layout(text, paint, alignment, width, 1f);
        canvas.save();
        canvas.translate(x - width / 2f, y);
        staticLayout.draw(canvas);
        canvas.restore();
        return y + staticLayout.getHeight();
    }

    /** True when the theme's primary text is dark, that is the theme is a light one. */
    public static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            return false;
        }
        int color = value.resourceId != 0
                ? context.getResources().getColorStateList(value.resourceId, context.getTheme()).getDefaultColor()
                : value.data;
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5;
    }
}
