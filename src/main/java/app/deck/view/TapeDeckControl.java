/*
 * Renders a tape-deck style of the player over TurntableBitmapBase, adding button images and
 * indicator dots. onSizeChanged converts fixed layout numbers through scale and origin into sizes
 * and absolute positions. onBind then loads the button and dot bitmaps at those sizes. The create
 * methods build the disc, overlay and sleeve bitmaps from drawables. onDraw layers base, rotated
 * disc and fixed image, then buttons chosen by the strobing backlight setting and, while playing,
 * the indicator dots. hitTest maps touches to backlight, toggle or disc areas, and releaseBitmaps
 * frees the four extra bitmaps.
 */
package app.deck.view;

import app.R;
import app.core.AppUtils;

import app.support.AppHelper;

import coloring.ColoredBitmapFactory;

import graphics.BitmapRecycler;
import imaging.PaintFactory;

import app.prefs.PlayerSettings;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.model.Track;
import model.Alignment;
import model.ColorMode;
import model.DrawContext;
import model.RpmSpeed;
import model.TouchArea;
import playback.PlayState;

public final class TapeDeckControl extends TurntableBitmapBase {
    /**
     * playBitmap and stopBitmap share the knobSize square and the same spot; onDraw shows one or
     * the other, never both.
     */
    public Bitmap playBitmap;
    public Bitmap stopBitmap;
    public Bitmap pauseBitmap;

    /**
     * One small image reused for every indicator light; onDraw stamps it at up to five positions.
     */
    public Bitmap dotBitmap;

    /**
     * Side of the backlight button square, used both to load play/stop and as the hit rectangle
     * size.
     */
    public int knobSize;
    public int backlightX;
    public int backlightY;

    public int smallSize;
    public int playX;
    public int playY;

    public int toggleSize;
    /**
     * Hit radius of the toggle circle; it is independent of toggleSize, which only sizes the dot
     * image.
     */
    public int toggleRadius;
    public int toggleX;
    public int toggleY;

    /**
     * Absolute positions of the three play lights and the two speed lights, each already including
     * the origin.
     */
    public int dotAX;
    public int dotAY;
    public int dotBX;
    public int dotBY;
    public int dotCX;
    public int dotCY;
    public int rpm33X;
    public int rpm33Y;
    public int rpm45X;
    public int rpm45Y;

    @Override
    public final void onBind(Track track) {
        super.onBind(track);

        Resources resources = context.getResources();
        int w;
        int h;

        // playBitmap
        w = knobSize;
        h = knobSize;
        // Every size read here is set in onSizeChanged, so these bitmaps match the last resize.
        playBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_tape_play, w, h);

        // stopBitmap
        w = knobSize;
        h = knobSize;
        stopBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_tape_stop, w, h);

        // pauseBitmap
        w = smallSize;
        h = smallSize;
        pauseBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_tape_pause, w, h);

        // dotBitmap
        w = toggleSize;
        h = toggleSize;
        dotBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_tape_dot, w, h);
    }

    @Override
    public final Bitmap createDiscBitmap(Resources resources) {
        Bitmap discBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas discCanvas = new Canvas(discBitmap);

        Rect dstRect = new Rect();
        // draw main body
        dstRect.set(0, 0, canvasSize, canvasSize);
        // The base fills the canvas, then the record and the label are centred over it in that
        // order.
        AppUtils.drawResource(resources, discCanvas, R.drawable.deck_tape_base, dstRect);
        if (hasRecord()) {
            // Example: canvasSize 1200 and discDiameter 1000 give offset 100, placing the record
            // at (100,100)-(1100,1100).
            int offset = (canvasSize - discDiameter) / 2;
            dstRect.set(0, 0, discDiameter, discDiameter);
            dstRect.offset(offset, offset);

            // A multi-coloured record is generated and freed by drawAndRecycle; otherwise the
            // listener's disc drawable is drawn.
            if (drawListener.colorMode == ColorMode.MultiColored) {
                Bitmap bmp = ColoredBitmapFactory.create(context, drawListener, track, canvasSize);
                AppUtils.drawAndRecycle(discCanvas, bmp, dstRect);
            } else {
                AppUtils.drawResource(resources, discCanvas, drawListener.discResId, dstRect);
            }
        }
        if (shouldDrawLabel()) {
            int offset = (canvasSize - labelDiameter) / 2;
            dstRect.set(0, 0, labelDiameter, labelDiameter);
            dstRect.offset(offset, offset);
            // discImage's bitmap is recycled by this call, so it must not be used afterwards.
            AppUtils.drawAndRecycle(discCanvas, discImage.getBitmap(), dstRect);
        }

        discCanvas.setBitmap(null);
        return discBitmap;
    }

    @Override
    public final Bitmap createOverlayBitmap(Resources resources) {
        Bitmap overlayBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        Rect bounds = new Rect();

        // An overlayResId of -1 means no overlay; the shadow layer is skipped when its alpha is
        // 0.001 or less.
        if (drawListener != null) {
            int offset = (canvasSize - discDiameter) / 2;
            bounds.set(0, 0, discDiameter, discDiameter);
            bounds.offset(offset, offset);
            int resId = drawListener.overlayResId;
            if (resId != -1) {
                AppUtils.drawResourceWithAlpha(resources, overlayCanvas, resId, bounds,
                        drawListener.overlayAlpha);
            }
            if (drawListener.shadowAlpha > 0.001) {
                AppUtils.drawResourceWithAlpha(resources, overlayCanvas,
                        R.drawable.deck_turntable_overlay, bounds, drawListener.shadowAlpha);
            }
        }

        // reflection over the label area
        if (sleeve != null) {
            // This label reflection reuses the cassette drawable and appears only with a sleeve;
            // the whole-canvas tape reflection below is always drawn.
            int offset = (canvasSize - labelDiameter) / 2;
            bounds.set(0, 0, labelDiameter, labelDiameter);
            bounds.offset(offset, offset);
            AppUtils.drawResource(resources, overlayCanvas, R.drawable.deck_cassette_reflections,
                    bounds);
        }

        // reflection over the whole canvas
        bounds.set(0, 0, canvasSize, canvasSize);
        AppUtils.drawResource(resources, overlayCanvas, R.drawable.deck_tape_reflections, bounds);

        overlayCanvas.setBitmap(null);
        return overlayBitmap;
    }

    @Override
    public final Bitmap createSleeveBitmap(Resources resources) {
        // Sized to the scaled disc dimensions; the sleeve art is centred on the disc area and then
        // shifted by the pivot offset.
        Bitmap sleeveBitmap = Bitmap.createBitmap(discScaledWidth, discScaledHeight,
                Bitmap.Config.ARGB_8888);
        Canvas sleeveCanvas = new Canvas(sleeveBitmap);

        Rect dst = new Rect(0, 0, discScaledWidth, discScaledHeight);
        AppUtils.drawResource(resources, sleeveCanvas, R.drawable.deck_tape_matte, dst);

        if (drawListener != null) {
            if (drawListener.sleeveResId != -1) {
                int offset = (canvasSize - discDiameter) / 2;
                dst.set(0, 0, discDiameter, discDiameter);
                dst.offset(offset, offset);
                dst.offset(pivotOffsetX, pivotOffsetY);
                AppUtils.drawResource(resources, sleeveCanvas, drawListener.sleeveResId, dst);
            }
        }

        sleeveCanvas.setBitmap(null);
        return sleeveBitmap;
    }

    @Override
    public final void loadImages() {
        // baseBitmap
        int baseResId = R.drawable.deck_tape_base2;
        // tonearmBitmap
        int tonearmResId = R.drawable.deck_tape_sticks;
        // tonearmBackBitmap
        int tonearmBackResId = -1;
        // vinylInfoBitmap
        int tonearmBackInfoResId = -1;
        // shadowBitmap
        int tonearmBackShadowResId = -1;

        // Passes -1 for the last three slots, the value this code elsewhere uses for no resource.
        setImages(baseResId, tonearmResId, tonearmBackResId, tonearmBackInfoResId,
                tonearmBackShadowResId);
    }

    @Override
    public final void onSizeChanged(int w, int h, Alignment a) {
        super.onSizeChanged(w, h, a);

        // backlight
        knobSize = (int) Math.round(scale * 323);
        // Example: scale 0.5 gives knobSize 162 (161.5 rounds up) at originX + 37, originY + 1325.
        backlightX = (int) Math.round(scale * 74) + originX;
        backlightY = (int) Math.round(scale * 2649) + originY;

        // play
        smallSize = (int) Math.round(scale * 325);
        playX = (int) Math.round(scale * 344) + originX;
        playY = (int) Math.round(scale * 2522) + originY;

        // toggle
        toggleRadius = (int) Math.round(scale * 500);
        toggleX = (int) Math.round(scale * 0) + originX;
        toggleY = (int) Math.round(scale * 2850) + originY;
        toggleSize = (int) Math.round(scale * 180);
        // Keeps the dot at least 1 pixel, since Math.round(scale * 180) is 0 whenever scale is
        // below 1/360.
        toggleSize = toggleSize > 0 ? toggleSize : 1;


        // indicator lights
        dotAX = (int) Math.round(scale * 599) + originX;
        dotAY = (int) Math.round(scale * 141) + originY;

        // The two speed lights share a row and differ only in x.
        rpm33X = (int) Math.round(scale * 479) + originX;
        rpm33Y = (int) Math.round(scale * 3178) + originY;

        rpm45X = (int) Math.round(scale * 716) + originX;
        rpm45Y = (int) Math.round(scale * 3178) + originY;

        dotBX = (int) Math.round(scale * 3956) + originX;
        dotBY = (int) Math.round(scale * 1555) + originY;

        dotCX = (int) Math.round(scale * 3885) + originX;
        dotCY = (int) Math.round(scale * 2440) + originY;
    }

    @Override
    public final void onDraw(Canvas canvas, boolean lockVisible, PlayState state, float density,
                       float pixelsPerDegree, DrawContext context) {
        super.onDraw(canvas, lockVisible, state, density, pixelsPerDegree, context);

        canvas.drawBitmap(baseBitmap, originX, originY, null);

        int half = canvasSize / 2;
        rotationMatrix.reset();
        rotationMatrix.postRotate(TurntableBase.discAngle, half, half);
        // Rotate about the canvas centre first, then translate to origin plus pivot offset; the
        // opposite order would rotate about the wrong point.
        rotationMatrix.postTranslate((originX + pivotOffsetX), (originY + pivotOffsetY));
        // Drawn under this object's monitor, so a discBitmap swap under the same lock can't
        // interleave with the draw.
        synchronized (this) {
            canvas.drawBitmap(discBitmap, rotationMatrix, PaintFactory.createPaint());
        }

        int ax = originX + pivotOffsetX;
        int ay = originY + pivotOffsetY;
        canvas.drawBitmap(tonearmBitmap, ax, ay, null);

        // play/pause button
        if (PlayerSettings.isStrobingBacklight()) {
            // With the strobing backlight on, play and pause are shown; with it off, only stop, at
            // the spot play would use.
            canvas.drawBitmap(playBitmap, backlightX, backlightY, null);
            canvas.drawBitmap(pauseBitmap, playX, playY, null);
        } else {
            canvas.drawBitmap(stopBitmap, backlightX, backlightY, null);
        }
        // 33/45 lights
        if (state == PlayState.Play) {
            // Dots are drawn only in the Play state. Rpm78 lights both speed dots, Rpm33 only the
            // first and Rpm45 only the second; without a drawListener no speed dot appears.
            canvas.drawBitmap(dotBitmap, dotAX, dotAY, null);
            canvas.drawBitmap(dotBitmap, dotBX, dotBY, null);
            canvas.drawBitmap(dotBitmap, dotCX, dotCY, null);
            if (drawListener != null) {
                if (drawListener.rpmSpeed == RpmSpeed.Rpm33
                        || drawListener.rpmSpeed == RpmSpeed.Rpm78) {
                    canvas.drawBitmap(dotBitmap, rpm33X, rpm33Y, null);
                }
                if (drawListener.rpmSpeed == RpmSpeed.Rpm45
                        || drawListener.rpmSpeed == RpmSpeed.Rpm78) {
                    canvas.drawBitmap(dotBitmap, rpm45X, rpm45Y, null);
                }
            }
        }

        if (tonearm != null) {
            // The tonearm is drawn last, above all bitmaps.
            tonearm.draw(canvas, pixelsPerDegree, context, drawListener);
        }
    }

    @Override
    public final TouchArea hitTest(int x, int y) {
        TouchArea ret = super.hitTest(x, y);
        if (ret == TouchArea.None) {
            // First match wins: base areas, then the backlight square, then the toggle circle,
            // then the disc circle around origin plus pivot. The toggle is tested before the disc,
            // so it takes touches where the two overlap.
            if (AppHelper.isInRect(backlightX, backlightY, knobSize, knobSize, x, y)) {
                ret = TouchArea.StrobingBacklight;
            } else if (AppHelper.isInCircle(toggleX, toggleY, toggleRadius, x, y)) {
                ret = TouchArea.ToggleButton;
            } else {
                int cx = originX + pivotX;
                int cy = originY + pivotY;
                if (AppHelper.isInCircle(cx, cy, discDiameter / 2, x, y)) {
                    ret = TouchArea.Vinyl;
                }
            }
        }
        return ret;
    }

    @Override
    public final void releaseBitmaps() {
        super.releaseBitmaps();
        // After the base bitmaps, the four bitmaps loaded in onBind are recycled.
        BitmapRecycler.recycle(playBitmap);
        BitmapRecycler.recycle(stopBitmap);
        BitmapRecycler.recycle(pauseBitmap);
        BitmapRecycler.recycle(dotBitmap);
    }
}
