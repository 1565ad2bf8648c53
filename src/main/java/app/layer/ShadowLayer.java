package app.layer;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.model.Track;

/**
 * A soft shadow in a box of a share image, given as fractions of the image size like the sleeve's.
 */
public class ShadowLayer extends SleeveLayer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowLayer(int width, int height) {
        super(width, height);
    }

    @Override
    public void applyTheme(Context context) {
        paint.setColor(0x66000000);
        float radius = Math.max(1f, width / 100f);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void draw(Context context, Canvas canvas, Track track) {
        canvas.drawRect(bounds(), paint);
    }
}
