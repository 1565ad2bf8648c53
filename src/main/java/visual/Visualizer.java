package visual;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import graphics.BitmapRecycler;

/**
 * Base of the views that paint into a cached bitmap of their size; release frees it.
 */
public abstract class Visualizer extends View {

    /** The painted picture, rebuilt when missing or of another size. */
    public Bitmap buffer;

    public Visualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cached bitmap, made anew when the view size changed. */
    public final Bitmap obtainBuffer(int width, int height) {
        if (buffer == null || buffer.isRecycled()
                || buffer.getWidth() != width || buffer.getHeight() != height) {
            BitmapRecycler.recycle(buffer);
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return buffer;
    }

    public void release() {
        BitmapRecycler.recycle(buffer);
        buffer = null;
    }
}
