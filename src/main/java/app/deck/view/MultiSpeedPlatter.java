/*
 * Draws one turntable deck layout onto a Canvas from layered bitmaps and maps touch points to deck
 * controls. The inherited base supplies scale, origin, canvasSize, disc and label diameters, pivot
 * offsets, drawListener and the shared disc angle. onSizeChanged turns fixed design coordinates
 * into pixels, onBind loads extra bitmaps at those pixel sizes, and onDraw composes the base
 * bitmap, rotating disc, tonearm and playback indicators each frame. onBind reads sizes that
 * onSizeChanged writes, so a size change must come first for the loaded bitmaps to match the
 * layout. releaseBitmaps recycles every bitmap onBind loads, after the base recycles its own.
 */
package app.deck.view;

import app.core.AppUtils;

import app.support.AppHelper;

import coloring.ColoredBitmapFactory;
import graphics.BitmapRecycler;
import imaging.PaintFactory;
import app.prefs.PlayerSettings;
import app.model.Track;
import model.Alignment;
import model.ColorMode;
import model.DrawContext;
import model.RpmSpeed;
import model.TouchArea;
import playback.PlayState;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class MultiSpeedPlatter extends TurntableBitmapBase {

    /**
     * Loaded in onBind at discWidth x discHeight and drawn at discX, discY only while playback is
     * in the Play state.
     */
    public Bitmap discBitmap3;
    public int discWidth;
    public int discHeight;
    public int discX;
    public int discY;

    /**
     * Picked in onBind from the listener's rpm speed; if the listener is null or the speed is none
     * of the three handled values, the field is not reassigned.
     */
    public Bitmap speedBitmap;
    public int speedWidth;
    public int speedHeight;
    public int leftControlX;
    public int leftControlY;

    /**
     * Loaded at stylusSize x stylusBitmapSize but drawn at labelX, labelY; stylusX, stylusY only
     * anchor the touch rectangle in hitTest.
     */
    public Bitmap backlightBitmap;
    public int stylusX;
    public int stylusY;
    public int stylusSize;
    public int stylusBitmapSize;

    /**
     * needleX and needleY are the on-screen point the needle rotates around, because onDraw shifts
     * the square bitmap back by half of needleSize.
     */
    public Bitmap needleBitmap;
    public int needleSize;
    public int needleX;
    public int needleY;

    public int labelX;
    public int labelY;
    public int labelSize;

    /**
     * lowerX/lowerY and upperX/upperY are circle centres for the toggle hit test, each using
     * labelSize as its radius.
     */
    public int lowerX;
    public int lowerY;

    public int upperX;
    public int upperY;

    /**
     * Width and height of the touch rectangle placed at stylusX, stylusY in hitTest.
     */
    public int backlightWidth;
    public int backlightHeight;

    @Override
    public final void loadImages() {
        setImages(
                2131231439,
                2131231440,
                2131231441,
                2131231442,
                2131231443);
    }

    @Override
    public final Bitmap createSleeveBitmap(final Resources resources) {
        // The sleeve layer uses discScaledWidth x discScaledHeight rather than the square
        // canvasSize, and its background drawable is stretched over that whole area.
        final Bitmap dstBitmap = Bitmap.createBitmap(
                discScaledWidth,
                discScaledHeight,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dstBitmap);
        final Rect dstRect = new Rect(0, 0, discScaledWidth, discScaledHeight);
        AppUtils.drawResource(
                resources,
                canvas,
                2131231429,
                dstRect);

        // Sleeve art is drawn only with a listener and a sleeveResId other than -1; it is centred
        // in a canvasSize square, e.g. canvasSize 1000 and discDiameter 800 give an offset of 100,
        // then shifted by the pivot offsets the disc uses in onDraw.
        if (drawListener != null && drawListener.sleeveResId != -1) {
            final int sleeveOffset = (canvasSize - discDiameter) / 2;
            dstRect.set(0, 0, discDiameter, discDiameter);
            dstRect.offset(sleeveOffset, sleeveOffset);
            dstRect.offset(pivotOffsetX, pivotOffsetY);
            AppUtils.drawResource(
                    resources,
                    canvas,
                    drawListener.sleeveResId,
                    dstRect);
        }
        // Detaches the bitmap from the temporary canvas before handing the bitmap to the caller.
        canvas.setBitmap(null);
        return dstBitmap;
    }

    @Override
    public final Bitmap createDiscBitmap(final Resources resources) {
        // The disc layer is a canvasSize square so onDraw can rotate it about its centre,
        // (canvasSize / 2, canvasSize / 2).
        final Bitmap dstBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dstBitmap);
        final Rect dstRect = new Rect(0, 0, canvasSize, canvasSize);

        AppUtils.drawResource(
                resources,
                canvas,
                2131231430,
                dstRect);

        // With a record, the surface fills the centred discDiameter rectangle: MultiColored mode
        // renders a generated canvasSize bitmap and scales it down into that rectangle through
        // drawAndRecycle, any other mode draws drawListener.discResId.
        if (hasRecord()) {
            final int discOffset = (canvasSize - discDiameter) / 2;
            dstRect.set(0, 0, discDiameter, discDiameter);
            dstRect.offset(discOffset, discOffset);

            if (drawListener.colorMode == ColorMode.MultiColored) {
                final Bitmap srcBitmap = ColoredBitmapFactory.create(
                        context,
                        drawListener,
                        track,
                        canvasSize);
                AppUtils.drawAndRecycle(canvas,
                        srcBitmap,
                        dstRect);
            } else {
                AppUtils.drawResource(
                        resources,
                        canvas,
                        drawListener.discResId,
                        dstRect);
            }
        }

        // The label sits centred at labelDiameter on top of the record, so it is drawn after the
        // surface; its bitmap goes through drawAndRecycle like the generated one.
        if (shouldDrawLabel()) {
            final int labelOffset = (canvasSize - labelDiameter) / 2;
            dstRect.set(0, 0, labelDiameter, labelDiameter);
            dstRect.offset(labelOffset, labelOffset);
            final Bitmap iconBitmap = discImage.getBitmap();
            AppUtils.drawAndRecycle(
                    canvas,
                    iconBitmap,
                    dstRect);
        }

        canvas.setBitmap(null);
        return dstBitmap;
    }

    @Override
    public final Bitmap createOverlayBitmap(final Resources resources) {
        final Bitmap dstBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dstBitmap);
        final Rect dstRect = new Rect();
        // Overlay and shadow share the centred disc rectangle; a shadowAlpha at or below 0.001,
        // such as 0.0005, skips the shadow draw.
        if (drawListener != null) {
            final int discOffset = (canvasSize - discDiameter) / 2;
            dstRect.set(0, 0, discDiameter, discDiameter);
            dstRect.offset(discOffset, discOffset);

            final int overlayResId = drawListener.overlayResId;
            if (overlayResId != -1) {
                AppUtils.drawResourceWithAlpha(
                        resources,
                        canvas,
                        overlayResId,
                        dstRect,
                        drawListener.overlayAlpha);
            }

            final float shadowAlpha = drawListener.shadowAlpha;
            if (shadowAlpha > 0.001) {
                AppUtils.drawResourceWithAlpha(
                        resources,
                        canvas,
                        2131231042,
                        dstRect,
                        shadowAlpha);
            }
        }

        // When a sleeve object is present, an extra drawable covers the label area.
        if (sleeve != null) {
            final int labelOffset = (canvasSize - labelDiameter) / 2;
            dstRect.set(0, 0, labelDiameter, labelDiameter);
            dstRect.offset(labelOffset, labelOffset);

            AppUtils.drawResource(
                    resources,
                    canvas,
                    2131231225,
                    dstRect);
        }

        // This full-canvas drawable is drawn last, so it sits above the overlay, shadow and label
        // layers.
        dstRect.set(0, 0, canvasSize, canvasSize);
        AppUtils.drawResource(
                resources,
                canvas,
                2131231436,
                dstRect);

        canvas.setBitmap(null);
        return dstBitmap;
    }

    @Override
    public final void onSizeChanged(final int width, final int height, final Alignment alignment) {
        super.onSizeChanged(width, height, alignment);

        // Every size is a design-space value times scale, rounded; e.g. scale 0.25 gives discWidth
        // round(75.0) = 75 and discX = originX + round(711.75) = originX + 712.
        discWidth = (int) (Math.round(scale * 300.0));
        discHeight = (int) (Math.round(scale * 300.0));
        discX = originX + (int) (Math.round(scale * 2847.0));
        discY = originY + (int) (Math.round(scale * 28.0));

        speedWidth = (int) (Math.round(scale * 695.0));
        speedHeight = (int) (Math.round(scale * 749.0));
        leftControlX = originX + (int) (Math.round(scale * 3122.0));
        leftControlY = originY + (int) (Math.round(scale * 2318.0));

        needleSize = (int) (Math.round(scale * 482.0));
        needleX = originX + (int) (Math.round(scale * 3455.0));
        needleY = originY + (int) (Math.round(scale * 2701.0));

        backlightWidth = (int) (Math.round(scale * 240.0));
        backlightHeight = (int) (Math.round(scale * 240.0));

        stylusX = originX + (int) (Math.round(scale * 2490.0));
        stylusY = originY + (int) (Math.round(scale * 3110.0));
        stylusSize = (int) (Math.round(scale * 827.0));
        stylusBitmapSize = (int) (Math.round(scale * 1267.0));

        labelX = originX + (int) (Math.round(scale * 1847.0));
        labelY = originY + (int) (Math.round(scale * 1976.0));
        labelSize = (int) (Math.round(scale * 650.0));

        // The lower toggle circle sits at the origin; the upper one is 2670 design units below it.
        lowerX = originX + (int) (Math.round(scale * 0.0));
        lowerY = originY + (int) (Math.round(scale * 0.0));
        upperX = originX + (int) (Math.round(scale * 0.0));
        upperY = originY + (int) (Math.round(scale * 2670.0));
    }

    @Override
    public final void onDraw(
            final Canvas canvas,
            final boolean needUpdate,
            final PlayState playState,
            final float centerY,
            final float touchAngle,
            final DrawContext touchState) {
        // The base's onDraw runs first, then baseBitmap is painted at the origin as the background
        // for every later layer.
        super.onDraw(canvas, needUpdate, playState, centerY, touchAngle, touchState);
        canvas.drawBitmap(baseBitmap, originX, originY, null);

        // Rotation about the disc bitmap's own centre must come before the translation to origin
        // plus pivot offset; translating first would spin the disc around the wrong point.
        rotationMatrix.reset();
        rotationMatrix.postRotate(
                TurntableBase.discAngle,
                canvasSize / 2,
                canvasSize / 2);

        rotationMatrix.postTranslate(
                originX + pivotOffsetX,
                originY + pivotOffsetY);

        // Drawing the disc holds this object's monitor, so it cannot interleave with any other
        // block synchronized on this instance.
        synchronized (this) {
            canvas.drawBitmap(
                    discBitmap,
                    rotationMatrix,
                    PaintFactory.createPaint());
        }

        // The tonearm bitmap is placed at the same offset as the disc but is not rotated.
        canvas.drawBitmap(
                tonearmBitmap,
                originX + pivotOffsetX,
                originY + pivotOffsetY,
                null);

        // The backlight depends only on the setting, not on the play state.
        if (PlayerSettings.isStylusBacklight()) {
            canvas.drawBitmap(backlightBitmap, labelX, labelY, null);
        }

        if (playState == PlayState.Play) {
            canvas.drawBitmap(speedBitmap, leftControlX, leftControlY, null);
            // The matrix is reused for the needle; the cast truncates toward zero, so a disc angle
            // of 44 gives 30 and -20 gives -15.
            rotationMatrix.reset();
            // The needle turns in 15 degree steps.
            float angle = (int)(TurntableBase.discAngle / 15.f) * 15;
            int center = needleSize / 2;
            rotationMatrix.postRotate(
                    angle,
                    center,
                    center);
            // Subtracting half the bitmap size puts the rotation centre exactly on needleX,
            // needleY.
            rotationMatrix.postTranslate(needleX - center, needleY - center);
            canvas.drawBitmap(needleBitmap, rotationMatrix, PaintFactory.createPaint());

            canvas.drawBitmap(discBitmap3, discX, discY, null);
        }

        // The tonearm object draws last, on top of every other layer.
        if (tonearm != null) {
            tonearm.draw(
                    canvas,
                    touchAngle,
                    touchState,
                    drawListener);
        }
    }

    @Override
    public final void onBind(final Track track) {
        super.onBind(track);

        // Bitmaps are loaded at the pixel sizes onSizeChanged stored, after the base has bound the
        // track.
        final Resources res = context.getResources();
        backlightBitmap = PaintFactory.loadBitmap(res, 2131231431, stylusSize, stylusBitmapSize);
        discBitmap3 = PaintFactory.loadBitmap(res, 2131231437, discWidth, discHeight);

        // Each handled rpm speed selects its own indicator drawable at the same speedWidth x
        // speedHeight size.
        if (drawListener != null) {
            if (drawListener.rpmSpeed == RpmSpeed.Rpm33) {
                speedBitmap = PaintFactory.loadBitmap(res, 2131231432, speedWidth, speedHeight);
            } else if (drawListener.rpmSpeed == RpmSpeed.Rpm45) {
                speedBitmap = PaintFactory.loadBitmap(res, 2131231433, speedWidth, speedHeight);
            } else if (drawListener.rpmSpeed == RpmSpeed.Rpm78) {
                speedBitmap = PaintFactory.loadBitmap(res, 2131231434, speedWidth, speedHeight);
            }
        }

        needleBitmap = PaintFactory.loadBitmap(res, 2131231435, needleSize, needleSize);
    }

    @Override
    public final TouchArea hitTest(final int touchX, final int touchY) {
        // Tests run in priority order: the base's result wins, then the backlight rectangle, the
        // toggle circles and the vinyl circle, each checked only while the area is still None.
        TouchArea area = super.hitTest(touchX, touchY);
        if (area == TouchArea.None) {
            if (AppHelper.isInRect(
                    stylusX, stylusY, backlightWidth, backlightHeight,
                    touchX, touchY)) {
                area = TouchArea.StylusBacklight;
            }
        }
        if (area == TouchArea.None) {
            if (AppHelper.isInCircle(
                    lowerX, lowerY, labelSize,
                    touchX, touchY)
                    || AppHelper.isInCircle(
                    upperX, upperY, labelSize,
                    touchX, touchY)) {
                area = TouchArea.ToggleButton;
            }
        }
        if (area == TouchArea.None) {
            // The vinyl circle is centred at the pivot in screen coordinates with half the disc
            // diameter as its radius.
            if (AppHelper.isInCircle(
                    originX + pivotX, originY + pivotY, discDiameter / 2,
                    touchX, touchY)) {
                area = TouchArea.Vinyl;
            }
        }
        return area;
    }

    @Override
    public final void releaseBitmaps() {
        // Only the bitmaps loaded in onBind are recycled here; the base handles its own layers
        // first.
        super.releaseBitmaps();
        BitmapRecycler.recycle(discBitmap3);
        BitmapRecycler.recycle(backlightBitmap);
        BitmapRecycler.recycle(speedBitmap);
        BitmapRecycler.recycle(needleBitmap);
    }
}
