/*
 * Renders a cassette-style deck by filling the bitmap slots of TurntableBitmapBase and drawing
 * extra glow and badge images. onSizeChanged turns the shared scale and origin into pixel sizes
 * and absolute positions. onBind then loads the glow and badge at those sizes, so they match the
 * latest resize. The create methods compose the disc, overlay and sleeve bitmaps from drawables,
 * and onDraw paints base, rotated disc, fixed image, glow and badge in that order. hitTest adds a
 * glow rectangle and a disc circle to the base hit areas, and releaseBitmaps frees the two extra
 * bitmaps after the base ones.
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
import model.TouchArea;
import playback.PlayState;

public final class CassetteControl extends TurntableBitmapBase {
    /**
     * Loaded in onBind and recycled in releaseBitmaps; onDraw draws the glow only while the
     * strobing backlight setting is on, and the badge on every frame.
     */
    public Bitmap glowBitmap;
    public Bitmap badgeBitmap;

    /**
     * Glow width and height in pixels, used both to load glowBitmap and as the glow's hit
     * rectangle.
     */
    public int spindleWidth;
    public int spindleHeight;
    public int glowX;
    public int glowY;
    public int badgeWidth;
    public int badgeHeight;
    public int badgeX;
    public int badgeY;

    @Override
    public final void onBind(Track track) {
        super.onBind(track);

        Resources resources = context.getResources();
        int w;
        int h;

        // glowBitmap
        w = spindleWidth;
        h = spindleHeight;
        glowBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_cassette_glow, w, h);

        // badgeBitmap, chosen by the record format
        w = badgeWidth;
        h = badgeHeight;
        // The format's ordinal picks the badge: 0 and 3 share one image, and 1 and 2 each get
        // their own. Ordinals outside 0–3 assign nothing, so badgeBitmap keeps its previous value.
        // With no drawListener, the image for ordinals 0 and 3 is used.
        if (drawListener != null) {
            switch (drawListener.format.ordinal()) {
                case 0:
                case 3:
                    badgeBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_cassette_gold,
                            w, h);
                    break;

                case 1:
                    badgeBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_cassette_disk,
                            w, h);
                    break;

                case 2:
                    badgeBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_cassette_rom,
                            w, h);
                    break;
            }
        } else {
            badgeBitmap = PaintFactory.loadScaled(resources, R.drawable.deck_cassette_gold, w, h);
        }
    }

    @Override
    public final Bitmap createDiscBitmap(Resources resources) {
        // Square ARGB canvas; each layer below is centred by offsetting a rectangle by half the
        // size difference.
        Bitmap discBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas discCanvas = new Canvas(discBitmap);

        Rect dstRect = new Rect();
        dstRect.set(0, 0, canvasSize, canvasSize);
        // The base fills the whole canvas first so the record and label are painted over it.
        AppUtils.drawResource(resources, discCanvas, R.drawable.deck_cassette_base, dstRect);

        if (hasRecord()) {
            // Centring example: canvasSize 1000 and discDiameter 800 give offset 100, so the
            // record lands at (100,100)-(900,900).
            int offset = (canvasSize - discDiameter) / 2;
            dstRect.set(0, 0, discDiameter, discDiameter);
            dstRect.offset(offset, offset);

            // A multi-coloured record is built as a fresh bitmap that drawAndRecycle frees after
            // drawing; other modes draw the listener's disc drawable.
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
            // discImage's bitmap is handed to drawAndRecycle, so nothing may use it after this
            // call.
            AppUtils.drawAndRecycle(discCanvas, discImage.getBitmap(), dstRect);
        }

        // Detaches the bitmap from the canvas before it is returned.
        discCanvas.setBitmap(null);
        return discBitmap;
    }

    @Override
    public final Bitmap createOverlayBitmap(Resources resources) {
        Bitmap overlayBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        Rect bounds = new Rect();

        // Both overlay layers cover the disc area; an overlayResId of -1 skips the first, and a
        // shadowAlpha of 0.001 or less skips the shadow.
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
            // Reached only when a sleeve exists; the full-canvas reflection after this block is
            // drawn in every case.
            int offset = (canvasSize - labelDiameter) / 2;
            bounds.set(0, 0, labelDiameter, labelDiameter);
            bounds.offset(offset, offset);
            AppUtils.drawResource(resources, overlayCanvas, R.drawable.deck_cassette_reflections,
                    bounds);
        }

        // reflection over the whole canvas
        bounds.set(0, 0, canvasSize, canvasSize);
        AppUtils.drawResource(resources, overlayCanvas, R.drawable.deck_cassette_reflections2,
                bounds);

        overlayCanvas.setBitmap(null);
        return overlayBitmap;
    }

    @Override
    public final Bitmap createSleeveBitmap(Resources resources) {
        // Unlike the disc and overlay, the sleeve uses the scaled disc width and height, and its
        // art is centred and then shifted by the pivot offset.
        Bitmap sleeveBitmap = Bitmap.createBitmap(discScaledWidth, discScaledHeight,
                Bitmap.Config.ARGB_8888);
        Canvas sleeveCanvas = new Canvas(sleeveBitmap);

        Rect dst = new Rect(0, 0, discScaledWidth, discScaledHeight);
        AppUtils.drawResource(resources, sleeveCanvas, R.drawable.deck_cassette_matte, dst);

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
        int baseResId = R.drawable.deck_cassette_base2;
        // tonearmBitmap
        int tonearmResId = R.drawable.deck_cassette_pinch;
        // tonearmBackBitmap
        int tonearmBackResId = R.drawable.deck_cassette_buttons;
        // vinylInfoBitmap
        int tonearmBackInfoResId = R.drawable.deck_cassette_case;
        // shadowBitmap
        int tonearmBackShadowResId = R.drawable.deck_cassette_head;

        setImages(baseResId, tonearmResId, tonearmBackResId, tonearmBackInfoResId,
                tonearmBackShadowResId);
    }

    @Override
    public final void onSizeChanged(int w, int h, Alignment a) {
        super.onSizeChanged(w, h, a);

        // glow size
        spindleWidth = (int) Math.round(scale * 400);
        // Example: scale 0.25 gives a 100-pixel glow square at originX + 36, originY + 563 (145 ×
        // 0.25 = 36.25 rounds to 36).
        spindleHeight = (int) Math.round(scale * 400);

        // glow position
        glowX = (int) Math.round(scale * 145) + originX;
        glowY = (int) Math.round(scale * 2250) + originY;

        // badge
        badgeWidth = (int) Math.round(scale * 440);
        badgeHeight = (int) Math.round(scale * 440);
        // Each position is scaled and then shifted by the origin, giving absolute view coordinates
        // that onDraw and hitTest use directly.
        badgeX = (int) Math.round(scale * 3516) + originX;
        badgeY = (int) Math.round(scale * 2663) + originY;
    }

    @Override
    public final void onDraw(Canvas canvas, boolean lockVisible, PlayState state, float density,
                       float pixelsPerDegree, DrawContext context) {
        super.onDraw(canvas, lockVisible, state, density, pixelsPerDegree, context);

        canvas.drawBitmap(baseBitmap, originX, originY, null);

        int half = canvasSize / 2;
        // Rotates about the canvas centre, then moves the canvas so its top-left sits at origin
        // plus pivot offset; the other order would rotate about the wrong point.
        rotationMatrix.reset();
        rotationMatrix.postRotate(TurntableBase.discAngle, half, half);
        rotationMatrix.postTranslate((originX + pivotOffsetX), (originY + pivotOffsetY));
        // Drawn while holding this object's monitor, so code that swaps discBitmap under the same
        // lock can't interleave with the draw.
        synchronized (this) {
            canvas.drawBitmap(discBitmap, rotationMatrix, PaintFactory.createPaint());
        }

        int ax = originX + pivotOffsetX;
        int ay = originY + pivotOffsetY;
        // The fixed image shares the disc's top-left but is not rotated.
        canvas.drawBitmap(tonearmBitmap, ax, ay, null);

        // draw glow
        if (PlayerSettings.isStrobingBacklight()) {
            canvas.drawBitmap(glowBitmap, glowX, glowY, null);
        }
        // draw badge
        canvas.drawBitmap(badgeBitmap, badgeX, badgeY, null);

        if (tonearm != null) {
            // The tonearm is drawn last, above every bitmap.
            tonearm.draw(canvas, pixelsPerDegree, context, drawListener);
        }
    }

    @Override
    public final TouchArea hitTest(int x, int y) {
        // Priority: a base hit wins, then the glow rectangle, then the disc circle centred on
        // origin plus pivot.
        TouchArea ret = super.hitTest(x, y);
        if (ret == TouchArea.None) {
            if (AppHelper.isInRect(glowX, glowY, spindleWidth, spindleHeight, x, y)) {
                ret = TouchArea.StrobingBacklight;
            }
        }
        if (ret == TouchArea.None) {
            int cx = originX + pivotX;
            int cy = originY + pivotY;
            if (AppHelper.isInCircle(cx, cy, discDiameter / 2, x, y)) {
                ret = TouchArea.Vinyl;
            }
        }
        return ret;
    }

    @Override
    public final void releaseBitmaps() {
        // Base bitmaps are released first, then the two loaded by onBind.
        super.releaseBitmaps();
        BitmapRecycler.recycle(glowBitmap);
        BitmapRecycler.recycle(badgeBitmap);
    }
}
