/*
 * Draws the meter into an offscreen ARGB_8888 bitmap through a Renderer and copies that bitmap
 * onto the view's canvas. The bitmap and renderer are rebuilt lazily in onDraw whenever
 * bitmapValid is false, and settings changes, type changes and dispose all clear it. The width,
 * height and density fields must be set before the first draw, since they size the bitmap and the
 * renderer; any exception there is logged rather than thrown. Subclasses supply the orientation
 * the renderer is built for.
 */
package app.ui.vumeter;

import app.media.RendererFactory;
import app.prefs.PlayerSettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import graphics.BitmapRecycler;

import app.meter.MeterType;

import app.display.Orientation;

import ui.meter.Renderer;

import app.logging.ErrorLogger;

public abstract class BitmapVuMeterView extends ScalingVuMeterView implements PlayerSettings.SettingsListener {

    public double density;

    public int width;

    public int height;

    public Renderer renderer;

    public Bitmap bitmap;

    public boolean bitmapValid = false;

    public BitmapVuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Registering here lets onSettingsChanged force a rebuild; dispose removes the
            // registration.
            PlayerSettings.settingsListeners.add(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        try {
            PlayerSettings.settingsListeners.remove(this);
            if (renderer != null)
                renderer.dispose();
            BitmapRecycler.recycle(bitmap);
            // Clearing the flag makes any later draw build a new bitmap instead of using the
            // recycled one.
            bitmapValid = false;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSettingsChanged() {
        try {
            bitmapValid = false;
            invalidate();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setType(MeterType type) {
        // The flag is cleared before super.setType, whose invalidate schedules the redraw, so that
        // redraw rebuilds for the new type.
        bitmapValid = false;
        super.setType(type);
    }

    public abstract Orientation getOrientation();

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The old renderer and bitmap are released before replacements are made, and the
            // renderer takes the color scheme current at rebuild time.
            if (!bitmapValid) {
                if (renderer != null)
                    renderer.dispose();
                BitmapRecycler.recycle(bitmap);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                renderer = RendererFactory.createProcessor(getContext(), getOrientation(), PlayerSettings.getColorScheme());
                renderer.setDimensions(width, height, density);
                renderer.rebuildBitmaps();
                bitmapValid = true;
            }
            Canvas bitmapCanvas = new Canvas(bitmap);
            // The bitmap is reused from frame to frame, so it is cleared to transparent before
            // each draw.
            bitmapCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            renderer.draw(bitmapCanvas, getValueProvider(), getIsEnabled());
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Detaches the bitmap from the temporary canvas once it has been copied.
            bitmapCanvas.setBitmap(null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
