package ui.meter;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Draws a VU meter or spectrum into a bitmap-backed canvas (see MediaUtils.createProcessor).
 */
public interface Renderer {
    /** The size in pixels and the density scale of the meter. */
    void setDimensions(int width, int height, double densityScale);

    void attachContext(Context context);

    /**
     * Rebuilds the cached bitmaps after a size or theme change; a renderer without cached bitmaps
     * has nothing to do.
     */
    default void rebuildBitmaps() {
    }

    void draw(Canvas canvas, ValueProvider values, boolean active);

    void dispose();
}
