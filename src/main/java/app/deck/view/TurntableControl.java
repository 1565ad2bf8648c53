/*
 * Renders the classic turntable over TurntableBitmapBase: a rotating disc with an optional ring, a
 * fixed label underlay, a tonearm image, a centre knob, and a separately spinning support shadow
 * with a hub. onSizeChanged computes knob, support and hub sizes plus the support's centre. onBind
 * builds the label underlay and loads the extra bitmaps at those sizes. onDraw paints in a fixed
 * back-to-front order and advances a static spin angle on each call. hitTest adds only the disc
 * circle to the base hit areas.
 */
package app.deck.view;

import app.R;
import app.core.AppUtils;

import app.support.AppHelper;

import coloring.ColoredBitmapFactory;

import graphics.BitmapRecycler;
import imaging.PaintFactory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.model.Track;
import model.Alignment;
import model.ColorMode;
import model.DrawContext;
import app.model.RecordFormat;
import model.TouchArea;
import playback.PlayState;

public final class TurntableControl extends TurntableBitmapBase {
    /**
     * Static, so every instance shares and advances the same spin angle; each onDraw call moves
     * it.
     */
    public static float spinAngle;
    public Bitmap ringBitmap;
    public Bitmap labelBitmap;

    public Bitmap tonearmBitmap2;
    public int spindleSize;
    public Bitmap hubBitmap;
    public Bitmap knobBitmap;

    /**
     * Centre of the spinning support in absolute view coordinates; discSize is its side length,
     * kept even.
     */
    public float discCenterX;
    public float discCenterY;
    public float discSize;
    public int hubSize;

    @Override
    public final void onBind(Track track) {
        super.onBind(track);

        Resources resources = context.getResources();
        int w;

        // labelBitmap
        Bitmap labelBmp = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        // The label underlay is a canvas-sized bitmap with the sleeve drawable centred on the disc
        // area, or left empty when there is no listener or sleeveResId is -1.
        Canvas labelCanvas = new Canvas(labelBmp);
        Rect dstRect = new Rect();
        if (drawListener != null) {
            if (drawListener.sleeveResId != -1) {
                int offset = (canvasSize - discDiameter) / 2;
                dstRect.set(0, 0, discDiameter, discDiameter);
                dstRect.offset(offset, offset);
                AppUtils.drawResource(resources, labelCanvas, drawListener.sleeveResId, dstRect);
            }
        }
        labelCanvas.setBitmap(null);
        // Built once per bind and drawn unrotated under the spinning disc in onDraw.
        labelBitmap = labelBmp;

        // ringBitmap
        w = canvasSize;
        // The ring is loaded at canvas size so it can share the disc's rotation matrix.
        ringBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_turntable_record_ring,
                w, w);

        // tonearmBitmap2
        w = (int) discSize;
        // The cast loses nothing, because onSizeChanged stores a whole even number in discSize.
        tonearmBitmap2 = PaintFactory.loadScaled(resources,
                R.drawable.deck_turntable_support_shadow, w, w);

        // hubBitmap
        w = hubSize;
        hubBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_turntable_point_metal, w, w);

        // knobBitmap
        w = spindleSize;
        knobBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_turntable_knob, w, w);
    }

    @Override
    public final Bitmap createDiscBitmap(Resources resources) {
        Bitmap discBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas discCanvas = new Canvas(discBitmap);

        Rect dstRect = new Rect();
        if (hasRecord()) {
            int offset = (canvasSize - discDiameter) / 2;
            dstRect.set(0, 0, discDiameter, discDiameter);
            dstRect.offset(offset, offset);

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
            // The icon from discImage is passed to drawAndRecycle, so nothing may use that
            // bitmap after this call.
            AppUtils.drawAndRecycle(discCanvas, discImage.getBitmap(), dstRect);
        }

        // support shadow
        int offset = (int) ((canvasSize - discSize) / 2.0f);
        // Centres the support shadow and nudges odd offsets up by one. Example: canvasSize 1000
        // and discSize 278 give 361, bumped to 362.
        if ((offset % 2) != 0) offset += 1;

        int w = (int) discSize;
        dstRect.set(0, 0, w, w);
        dstRect.offset(offset, offset);
        AppUtils.drawResource(resources, discCanvas, R.drawable.deck_turntable_support_shadow,
                dstRect);

        discCanvas.setBitmap(null);
        return discBitmap;
    }

    @Override
    public final Bitmap createOverlayBitmap(Resources resources) {
        Bitmap overlayBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);

        Rect dstRect = new Rect();
        if (drawListener != null) {
            int offset = (canvasSize - discDiameter) / 2;
            dstRect.set(0, 0, discDiameter, discDiameter);
            dstRect.offset(offset, offset);
            int resId = drawListener.overlayResId;
            if (resId != -1) {
                AppUtils.drawResourceWithAlpha(resources, overlayCanvas, resId, dstRect,
                        drawListener.overlayAlpha);
            }
            if (drawListener.shadowAlpha > 0.001) {
                AppUtils.drawResourceWithAlpha(resources, overlayCanvas,
                        R.drawable.deck_turntable_overlay, dstRect,
                        drawListener.shadowAlpha);
            }
        }

        overlayCanvas.setBitmap(null);
        return overlayBitmap;
    }

    @Override
    public final Bitmap createSleeveBitmap(Resources resources) {
        // The sleeve is a single drawable scaled to the scaled disc size, with no compositing.
        return PaintFactory.loadScaled(resources, R.drawable.deck_turntable_sleeve, discScaledWidth,
                discScaledHeight);
    }

    @Override
    public final void loadImages() {
        // baseBitmap
        int baseResId = R.drawable.deck_turntable_base;
        // tonearmBitmap
        int tonearmResId = R.drawable.deck_turntable_tonearm;
        // tonearmBackBitmap
        int tonearmBackResId = R.drawable.deck_turntable_tonearm_back;
        // vinylInfoBitmap
        int tonearmBackInfoResId = R.drawable.deck_turntable_tonearm_back_info;
        // shadowBitmap
        int tonearmBackShadowResId = R.drawable.deck_turntable_tonearm_back_shadow;

        setImages(baseResId, tonearmResId, tonearmBackResId, tonearmBackInfoResId,
                tonearmBackShadowResId);
    }

    @Override
    public final void onSizeChanged(int w, int h, Alignment a) {
        super.onSizeChanged(w, h, a);

        Math.round(scale * 2920);

        // knob
        spindleSize = (int) Math.round(scale * 1040);

        // discSize, rounded up to an even size
        int size = (int) (scale * 550);
        // Example: scale 0.5 gives 275, which becomes 276; the cast above truncates rather than
        // rounds.
        discSize = (size % 2) != 0 ? size + 1 : size;

        // disc center
        discCenterX = (float) (scale * 306) + originX;
        discCenterY = (float) (scale * 2840) + originY;
        // hub
        hubSize = (int) Math.round(scale * 441);
    }

    @Override
    public final void onDraw(Canvas canvas, boolean lockVisible, PlayState state, float density,
                       float pixelsPerDegree, DrawContext context) {
        super.onDraw(canvas, lockVisible, state, density, pixelsPerDegree, context);
        canvas.drawBitmap(baseBitmap, originX, originY, null);

        // turntableCx and turntableCy place the canvas so that its centre lands at origin plus
        // pivot.
        int offset = pivotX - (canvasSize / 2);
        int turntableCx = originX + offset;

        offset = pivotY - (canvasSize / 2);
        int turntableCy = originY + offset;

        int half = canvasSize / 2;
        rotationMatrix.reset();
        rotationMatrix.postRotate(TurntableBase.discAngle, half, half);
        rotationMatrix.postTranslate(turntableCx, turntableCy);
        // draw the record ring
        if (drawListener == null || drawListener.format == RecordFormat.EP10
                || drawListener.format == RecordFormat.Single7) {
            // The ring is shown only for the EP10 and Single7 formats, or when there is no
            // listener.
            canvas.drawBitmap(ringBitmap, rotationMatrix, PaintFactory.createPaint());
        }

        // The label underlay is drawn unrotated before the disc, so the rotated disc covers it.
        canvas.drawBitmap(labelBitmap, turntableCx, turntableCy, null);

        // Drawn under this object's monitor, so a discBitmap swap under the same lock can't
        // interleave with the draw.
        synchronized (this) {
            canvas.drawBitmap(discBitmap, rotationMatrix, PaintFactory.createPaint());
        }

        offset = originX + pivotX - (canvasSize / 2);
        int tonearmCx = offset;
        offset = originY + pivotY - (canvasSize / 2);
        int tonearmCy = offset;
        canvas.drawBitmap(tonearmBitmap, tonearmCx, tonearmCy, null);

        offset = originX + pivotX - (spindleSize / 2);
        int spindleCx = offset;
        offset = originY + pivotY - (spindleSize / 2);
        int spindleCy = offset;
        // The knob is centred on the pivot point, above the disc and the tonearm image.
        canvas.drawBitmap(knobBitmap, spindleCx, spindleCy, null);

        // Example: density 2 adds 20 degrees per call, so 350 becomes 370 and wraps to 10, keeping
        // the angle within (-360, 360).
        spinAngle += 10 * density;
        if (spinAngle >= 360) spinAngle -= 360;
        if (spinAngle <= -360) spinAngle += 360;

        float scx = discSize / 2f;
        float scy = discSize / 2f;

        rotationMatrix.reset();
        // Spins the support about its own centre, then moves that centre onto discCenterX/Y.
        rotationMatrix.postRotate(spinAngle, scx, scy);
        rotationMatrix.postTranslate((discCenterX - scx), (discCenterY - scy));
        canvas.drawBitmap(tonearmBitmap2, rotationMatrix, PaintFactory.createPaint());

        float ax = discCenterX - (hubSize / 2);
        float ay = discCenterY - (hubSize / 2);
        // The hub is centred on the support and drawn unrotated above it.
        canvas.drawBitmap(hubBitmap, ax, ay, null);

        if (tonearm != null) {
            tonearm.draw(canvas, pixelsPerDegree, context, drawListener);
        }
    }

    @Override
    public final TouchArea hitTest(int x, int y) {
        TouchArea ret = super.hitTest(x, y);
        if (ret == TouchArea.None) {
            int cx = originX + pivotX;
            int cy = originY + pivotY;
            // Only the disc circle, of radius discDiameter / 2 around origin plus pivot, is added
            // to the base areas.
            if (AppHelper.isInCircle(cx, cy, discDiameter / 2, x, y)) {
                ret = TouchArea.Vinyl;
            }
        }
        return ret;
    }

    @Override
    public final void releaseBitmaps() {
        super.releaseBitmaps();
        // The five bitmaps created in onBind are recycled after the base ones.
        BitmapRecycler.recycle(labelBitmap);
        BitmapRecycler.recycle(ringBitmap);
        BitmapRecycler.recycle(tonearmBitmap2);
        BitmapRecycler.recycle(hubBitmap);
        BitmapRecycler.recycle(knobBitmap);
    }
}
