/*
 * Draws one turntable model from bitmap layers: a base with sleeve art, a platter disc rotated by
 * the shared disc angle, a fixed overlay, backlight images, speed icons and the tonearm.
 * onSizeChanged turns its fixed design-unit positions into pixels, onBind decodes the extra images
 * at those sizes, and onDraw paints everything back to front each frame. Hit testing adds the
 * backlight and toggle rectangles and the whole disc to the base class checks.
 */
package app.deck.view;

import app.core.AppUtils;

import app.support.AppHelper;

import app.prefs.PlayerSettings;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import coloring.ColoredBitmapFactory;

import graphics.BitmapRecycler;
import imaging.PaintFactory;

import app.model.Track;

import model.Alignment;
import model.ColorMode;
import model.DrawContext;
import model.RpmSpeed;
import model.TouchArea;

import playback.PlayState;

public final class TurntableDrawable extends TurntableBitmapBase {

    /**
     * Decoded in onBind at the sizes below and recycled in releaseBitmaps.
     */
    public Bitmap strobeBitmap;
    public Bitmap strobeOverlayBitmap;
    public Bitmap stylusBitmap;
    public Bitmap stylusOverlayBitmap;
    public Bitmap speedIconBitmap;

    /**
     * Pixel rectangles in view coordinates, set in onSizeChanged from fixed design units.
     */
    public int strobeX;
    public int strobeY;
    public int strobeWidth;
    public int strobeHeight;

    public int strobeOverlayX;
    public int strobeOverlayY;
    public int strobeOverlayWidth;
    public int strobeOverlayHeight;

    public int stylusX;
    public int stylusY;
    public int stylusWidth;
    public int stylusHeight;

    public int stylusOverlayX;
    public int stylusOverlayY;
    public int stylusOverlayWidth;
    public int stylusOverlayHeight;

    public int toggleX;
    public int toggleY;
    public int toggleWidth;
    public int toggleHeight;

    public int speedIconWidth;
    public int speedIconHeight;
    public int speed33X;
    public int speed45X;
    public int speedIconY;

    @Override
    public Bitmap createDiscBitmap(Resources res) {
        // Square platter-sized layer; onDraw draws it rotated about its centre.
        Bitmap bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect(0, 0, canvasSize, canvasSize);

        AppUtils.drawResource(res, canvas, 2131231405, dst);

        if (hasRecord()) {
            // Centres the disc on the platter; e.g. canvasSize 1200 and discDiameter 1192 give a 4
            // px inset.
            int offsetXY = (canvasSize - discDiameter) / 2;
            dst.set(0, 0, discDiameter, discDiameter);
            dst.offset(offsetXY, offsetXY);

            // MultiColored records get a generated disc image, and the others draw their disc
            // resource.
            if (drawListener.colorMode == ColorMode.MultiColored) {
                AppUtils.drawAndRecycle(canvas,
                        ColoredBitmapFactory.create(context, drawListener, track, canvasSize), dst);
            } else {
                AppUtils.drawResource(res, canvas, drawListener.discResId, dst);
            }
        }

        if (shouldDrawLabel()) {
            int offsetXY = (canvasSize - labelDiameter) / 2;
            dst.set(0, 0, labelDiameter, labelDiameter);
            dst.offset(offsetXY, offsetXY);
            AppUtils.drawAndRecycle(canvas, discImage.getBitmap(), dst);
        }

        // Detaches the canvas so that only the returned bitmap remains.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public void loadImages() {
        // Resource ids for the arm, its shadow and the three lift images, in setImages' parameter
        // order.
        setImages(
                2131231413,
                2131231414,
                2131231415,
                2131231416,
                2131231417
        );
    }

    @Override
    public void onSizeChanged(int w, int h, Alignment turntableAlign) {
        // The base class sets scale and origin first, and every value below depends on them.
        super.onSizeChanged(w, h, turntableAlign);

        // Strobe backlight
        strobeWidth = (int) Math.round(scale * 285);
        strobeHeight = (int) Math.round(scale * 285);
        // Positions add the origin, while sizes use scale alone.
        strobeX = (int) Math.round(scale * 0) + originX;
        strobeY = (int) Math.round(scale * 2540) + originY;

        // Strobe overlay
        strobeOverlayX = (int) Math.round(scale * 225) + originX;
        strobeOverlayY = (int) Math.round(scale * 2345) + originY;
        strobeOverlayWidth = (int) Math.round(scale * 340);
        strobeOverlayHeight = (int) Math.round(scale * 346);

        // Stylus backlight
        stylusX = (int) Math.round(scale * 2425) + originX;
        stylusY = (int) Math.round(scale * 3120) + originY;
        stylusWidth = (int) Math.round(scale * 268);
        stylusHeight = (int) Math.round(scale * 196);

        // Stylus overlay
        stylusOverlayX = (int) Math.round(scale * 1805) + originX;
        stylusOverlayY = (int) Math.round(scale * 2015) + originY;
        stylusOverlayWidth = (int) Math.round(scale * 735);
        stylusOverlayHeight = (int) Math.round(scale * 1185);

        // Toggle button
        toggleX = (int) Math.round(scale * 20) + originX;
        toggleY = (int) Math.round(scale * 2955) + originY;
        toggleWidth = (int) Math.round(scale * 428);
        toggleHeight = (int) Math.round(scale * 343);

        // Speed icons
        speedIconWidth = (int) Math.round(scale * 62);
        // Keeps each icon dimension at least 1 px; e.g. scale 0.01 rounds 62 to 1 but 35 to 0,
        // which becomes 1.
        if (speedIconWidth <= 0) speedIconWidth = 1;
        speedIconHeight = (int) Math.round(scale * 35);
        if (speedIconHeight <= 0) speedIconHeight = 1;
        speed33X = (int) Math.round(scale * 630) + originX;
        speed45X = (int) Math.round(scale * 881) + originX;
        speedIconY = (int) Math.round(scale * 3230) + originY;
    }

    @Override
    public void onDraw(Canvas canvas, boolean isDragging, PlayState playState,
                       float deltaAngle, float elapsedMs, DrawContext drawCtx) {
        // Super advances discAngle before it is used below; everything drawn here needs onBind to
        // have built the bitmaps and rotationMatrix.
        super.onDraw(canvas, isDragging, playState, deltaAngle, elapsedMs, drawCtx);

        // Draw base
        canvas.drawBitmap(baseBitmap, originX, originY, null);

        // === Rotate and draw vinyl disc using Matrix ===
        rotationMatrix.reset();
        // Rotates about the disc bitmap's centre first and then moves it to the platter; reversing
        // the order would rotate around a point off the platter's centre.
        rotationMatrix.postRotate(discAngle, canvasSize / 2, canvasSize / 2);
        rotationMatrix.postTranslate(originX + pivotOffsetX, originY + pivotOffsetY);

        // Held so the background artwork task cannot swap the disc bitmap during the draw.
        synchronized (this) {
            canvas.drawBitmap(discBitmap, rotationMatrix, PaintFactory.getBitmapPaint());
        }

        // Draw overlay above the disc
        canvas.drawBitmap(tonearmBitmap, originX + pivotOffsetX, originY + pivotOffsetY, null);

        // === Backlight illumination ===
        if (PlayerSettings.isStrobingBacklight()) {
            canvas.drawBitmap(strobeBitmap, strobeX, strobeY, null);
            canvas.drawBitmap(strobeOverlayBitmap, strobeOverlayX, strobeOverlayY, null);
        }

        if (PlayerSettings.isStylusBacklight()) {
            canvas.drawBitmap(stylusBitmap, stylusX, stylusY, null);
            canvas.drawBitmap(stylusOverlayBitmap, stylusOverlayX, stylusOverlayY, null);
        }

        // === Speed icons (only when playing) ===
        if (playState == PlayState.Play && drawListener != null) {
            // Rpm78 lights both icons, while 33 and 45 each light one.
            if (drawListener.rpmSpeed == RpmSpeed.Rpm33 || drawListener.rpmSpeed == RpmSpeed.Rpm78) {
                canvas.drawBitmap(speedIconBitmap, speed33X, speedIconY, null);
            }
            if (drawListener.rpmSpeed == RpmSpeed.Rpm45 || drawListener.rpmSpeed == RpmSpeed.Rpm78) {
                canvas.drawBitmap(speedIconBitmap, speed45X, speedIconY, null);
            }
        }

        // The tonearm goes last so it lies over the disc and overlay.
        if (tonearm != null) {
            tonearm.draw(canvas, elapsedMs, drawCtx, this.drawListener);
        }
    }

    @Override
    public void onBind(Track track) {
        // Super runs first; the decode sizes come from onSizeChanged, which must already have run.
        super.onBind(track);

        Resources res = context.getResources();

        strobeBitmap = PaintFactory.decodeScaled(res, 2131231412,
                strobeWidth, strobeHeight);
        strobeOverlayBitmap = PaintFactory.decodeScaled(res, 2131231411,
                strobeOverlayWidth, strobeOverlayHeight);
        stylusBitmap = PaintFactory.decodeScaled(res, 2131231407,
                stylusWidth, stylusHeight);
        stylusOverlayBitmap = PaintFactory.decodeScaled(res, 2131231406,
                stylusOverlayWidth, stylusOverlayHeight);
        speedIconBitmap = PaintFactory.decodeScaled(res, 2131231408,
                speedIconWidth, speedIconHeight);
    }

    @Override
    public TouchArea hitTest(int x, int y) {
        // Base class results win; the rectangles are then tried in the order strobe, stylus,
        // toggle.
        TouchArea area = super.hitTest(x, y);

        if (area == TouchArea.None) {
            if (AppHelper.isInRect(strobeX, strobeY, strobeWidth, strobeHeight, x, y)) {
                area = TouchArea.StrobingBacklight;
            } else if (AppHelper.isInRect(stylusX, stylusY, stylusWidth, stylusHeight, x, y)) {
                area = TouchArea.StylusBacklight;
            } else if (AppHelper.isInRect(toggleX, toggleY, toggleWidth, toggleHeight, x, y)) {
                area = TouchArea.ToggleButton;
            }
        }

        // The disc is the last fallback; a touch on the label has already returned Label from the
        // base check.
        if (area == TouchArea.None) {
            if (AppHelper.isInCircle(originX + pivotX, originY + pivotY,
                    discDiameter / 2, x, y)) {
                area = TouchArea.Vinyl;
            }
        }

        return area;
    }

    @Override
    public void releaseBitmaps() {
        // super recycles the base, disc and overlay bitmaps; this adds the backlight and speed icon
        // bitmaps.
        super.releaseBitmaps();

        BitmapRecycler.recycle(strobeBitmap);
        BitmapRecycler.recycle(strobeOverlayBitmap);
        BitmapRecycler.recycle(stylusBitmap);
        BitmapRecycler.recycle(stylusOverlayBitmap);
        BitmapRecycler.recycle(speedIconBitmap);
    }

    @Override
    public Bitmap createSleeveBitmap(Resources res) {
        // Base-sized layer, drawn at the origin.
        Bitmap bitmap = Bitmap.createBitmap(discScaledWidth, discScaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect(0, 0, discScaledWidth, discScaledHeight);

        AppUtils.drawResource(res, canvas, 2131231404, dst);

        if (drawListener != null && drawListener.sleeveResId != -1) {
            int offsetXY = (canvasSize - discDiameter) / 2;
            dst.set(0, 0, discDiameter, discDiameter);
            dst.offset(offsetXY, offsetXY);
            // Shifted by the platter offset so the sleeve lands under the disc, which onDraw
            // places at origin plus pivotOffset.
            dst.offset(pivotOffsetX, pivotOffsetY);
            AppUtils.drawResource(res, canvas, drawListener.sleeveResId, dst);
        }

        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public Bitmap createOverlayBitmap(Resources res) {
        // The overlay shares the disc layer's size and placement but is drawn without rotation.
        Bitmap bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect();

        if (drawListener != null) {
            int padding = (canvasSize - discDiameter) / 2;
            dst.set(0, 0, discDiameter, discDiameter);
            dst.offset(padding, padding);

            if (drawListener.overlayResId != -1) {
                AppUtils.drawResourceWithAlpha(res, canvas, drawListener.overlayResId, dst, drawListener.overlayAlpha);
            }
            // The shadow is skipped when its alpha is effectively zero.
            if (drawListener.shadowAlpha > 0.001) {
                AppUtils.drawResourceWithAlpha(res, canvas, 2131231042, dst, drawListener.shadowAlpha);
            }
        }

        // A label-sized image is drawn whenever a sleeve is set.
        if (sleeve != null) {
            int offsetXY = (canvasSize - labelDiameter) / 2;
            dst.set(0, 0, labelDiameter, labelDiameter);
            dst.offset(offsetXY, offsetXY);
            AppUtils.drawResource(res, canvas, 2131231225, dst);
        }

        // A full-canvas image goes last, above all other overlay parts.
        dst.set(0, 0, canvasSize, canvasSize);
        AppUtils.drawResource(res, canvas, 2131231410, dst);

        canvas.setBitmap(null);
        return bitmap;
    }
}
