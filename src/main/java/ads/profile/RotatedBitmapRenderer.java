/*
 * Draws a bitmap rotated about a pivot, with an optional shadow and a state icon, onto a caller's
 * canvas. draw takes the base angle from angleSource and may blend it by position when a listener
 * is given. It repaints the cached rotated bitmap only when the angle has moved 0.15 degrees or
 * more since the last repaint, then paints the icon and the cache. All geometry comes from public
 * fields set before draw, and recycleBitmaps releases every bitmap and drops the matrix.
 */
package ads.profile;

import math.InterpolationUtils;

import graphics.BitmapRecycler;
import imaging.PaintFactory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import app.vinyl.DrawListener;

import model.DrawContext;

public final class RotatedBitmapRenderer {

    /**
     * Reset before each repaint; once recycleBitmaps nulls it, a new Matrix is needed before draw
     * can repaint.
     */
    public Matrix transform;

    /**
     * rotatedBitmap is the off-screen cache that draw paints into, so it must be mutable.
     * shadowBitmap is drawn on it unrotated.
     */
    public Bitmap sourceBitmap, rotatedBitmap, shadowBitmap;

    /**
     * Icon picked by DrawContext: Down, Up, and normal for any other value.
     */
    public Bitmap normalBitmap, downBitmap, upBitmap;

    /**
     * lastAngle is the angle the cache was last painted at.
     */
    public float currentAngle, lastAngle;

    public int width;

    public int paddingTop;

    public int leftInset;

    public int rightInset;

    public int paddingBottom;

    public int bottomInset;

    public int contentX, contentY, anchorX, anchorY, radius;

    public int originX, extraOffset, pivotY;

    public int iconLeft, iconTop;

    /**
     * Bounds passed to InterpolationUtils when a listener is present.
     */
    public float maxAngle, minAngle;

    public int order;

    /**
     * Only getScale is read, as the base angle in degrees for Matrix.postRotate.
     */
    public MediaUtils angleSource;

    /**
     * The fields still point at the recycled bitmaps afterwards.
     */
    public final void recycleBitmaps() {

        BitmapRecycler.recycle(rotatedBitmap);

        BitmapRecycler.recycle(sourceBitmap);

        BitmapRecycler.recycle(shadowBitmap);

        BitmapRecycler.recycle(downBitmap);

        BitmapRecycler.recycle(normalBitmap);

        BitmapRecycler.recycle(upBitmap);

        if (transform != null) {

            transform.reset();

            transform = null;
        }
    }

    public final void draw(

            Canvas canvas, 

            float position, 

            DrawContext drawContext,

            DrawListener drawListener) {

        // Starts from angleSource on every call, so no blended angle carries into the next frame.
        currentAngle = angleSource.getScale();

        // Apply angle interpolation if listener exists

        if (drawListener != null) {

            if (position >= 0.0f && position <= 2.0F) {

                currentAngle = InterpolationUtils.interpolate(minAngle, maxAngle, position, maxAngle);

            } else if (position < 0.0f && position > -1.0F) {

                // For position in (-1, 0), the angle is mirrored around maxAngle: maxAngle 30,
                // base 20 and position -0.5 give 30 - (-10)(-0.5) = 25. Positions outside (-1, 2]
                // keep the base angle.
                currentAngle = maxAngle - (currentAngle - maxAngle) * position;

                transform.postRotate(currentAngle, extraOffset, pivotY);

            }
        }

        // Regenerate rotated bitmap if needed

        if (rotatedBitmap == null

                || rotatedBitmap.isRecycled()

                || Math.abs(currentAngle - lastAngle) >= 0.15f) {

            // Rotates about (extraOffset, pivotY), then shifts right so the pivot lands at x =
            // width - originX in the cache.
            transform.reset();

            transform.postRotate(currentAngle, extraOffset, pivotY);

            transform.postTranslate(width - originX - extraOffset, 0.0f);

            Canvas rotatedCanvas = new Canvas(rotatedBitmap);

            // Clears the cached pixels so the previous rotation does not show through.
            rotatedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            rotatedCanvas.drawBitmap(sourceBitmap, transform, PaintFactory.defaultPaint());

            if (shadowBitmap != null) {

                int dx = contentX - anchorX;

                int dy = contentY - anchorY + pivotY;

                // The shadow is not rotated. Width 200, originX 50, contentX 120 and anchorX 100
                // put it at x = 170.
                rotatedCanvas.drawBitmap(shadowBitmap,

                        width - originX + dx,

                        dy,

                        null);
            }

            // Detaches the bitmap from the temporary canvas.
            rotatedCanvas.setBitmap(null);

            // Recorded only on repaint, so drifts under 0.15 build up until they cross the
            // threshold.
            lastAngle = currentAngle;
        }

        if (rotatedBitmap == null || rotatedBitmap.isRecycled()) {

            return;
        }

        // Choose icon based on drawContext

        Bitmap iconToDraw = (drawContext == DrawContext.Down) ? downBitmap :

                (drawContext == DrawContext.Up) ? upBitmap : normalBitmap;

        if (iconToDraw != null) {

            // Drawn before the rotated bitmap, which paints over it where they overlap.
            canvas.drawBitmap(iconToDraw, iconLeft, iconTop, null);

        }

        Rect dstRect = new Rect(0, 0, width, width);

        // With a width-by-width cache, the cached pivot lands on (anchorX, anchorY). Width 200,
        // originX 50, anchor (300, 400) and pivotY 80 give the rect (150, 320)-(350, 520).
        dstRect.offset(anchorX - (width - originX), anchorY - pivotY);

        canvas.drawBitmap(rotatedBitmap, null, dstRect, null);
    }
}
