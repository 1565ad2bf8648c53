package app.ui.vumeter;

import android.content.Context;
import android.util.AttributeSet;

import app.display.Orientation;

/**
 * A VU meter laid out vertically; it draws through the renderer for its size and
 * the screen density.
 */
public class VerticalVuMeterView extends BitmapVuMeterView {

    public VerticalVuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Orientation getOrientation() {
        return Orientation.Vertical;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The bitmap and renderer are rebuilt for the new size on the next draw.
        bitmapValid = false;
    }
}
