/*
 * Draws a single-speed turntable deck layout with two arrow buttons whose look follows the touch
 * and play state, and maps touches to its controls. Each frame, onDraw feeds the incoming touch
 * state to playStateTracker and the play/stop state to switchStateTracker, reads back each
 * tracker's current or previous state, and uses the results to pick arrow bitmaps and to drive the
 * base and tonearm. Two speed indicators are chosen per frame, one from the listener's rpm speed
 * and one from the ordinal of its format. onSizeChanged sets pixel positions, onBind loads bitmaps
 * at those sizes, and releaseBitmaps recycles them. hitTest gives the toggle area only to the
 * lower button circle.
 */
package app.deck.view;

import app.core.AppUtils;

import app.support.AppHelper;

import coloring.ColoredBitmapFactory;
import app.deck.state.StateHolder;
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

public final class SingleSpeedPlatter extends TurntableBitmapBase {
    /**
     * onDraw calls update on both trackers every frame without a null check, so both must be
     * assigned before the first draw.
     */
    public StateHolder<DrawContext> playStateTracker;
    public StateHolder<DrawContext> switchStateTracker;

    /**
     * Drawn at discX, discY only while playing with the strobing backlight setting on.
     */
    public Bitmap discBitmap2;
    public int discWidth;
    public int discHeight;
    public int discX;
    public int discY;

    /**
     * These three bitmaps serve both the left and the centre speed indicators.
     */
    public Bitmap neutralBitmap;
    public Bitmap defaultBitmap;
    public Bitmap rpm33Bitmap;
    public int speedWidth;
    public int speedHeight;

    public int leftControlX;
    public int leftControlY;

    public int centerControlX;
    public int centerControlY;

    /**
     * buttonSize and buttonSizeAlt are the width and height of every arrow bitmap and also set the
     * lower button's hit circle.
     */
    public Bitmap downArrowBitmap;
    public Bitmap offArrowBitmap;
    public Bitmap upArrowBitmap;
    public int buttonSize;
    public int buttonSizeAlt;
    public int upButtonX;
    public int upButtonY;
    public int downButtonX;
    public int downButtonY;

    @Override
    public final void loadImages() {
        // The last three positions get -1, the value this code also uses for "no resource" in the
        // sleeveResId and overlayResId checks.
        setImages(
                2131231399,
                2131231400,
                -1,
                -1,
                -1);
    }

    @Override
    public final Bitmap createSleeveBitmap(final Resources resources) {
        // The background is stretched over discScaledWidth x discScaledHeight, not over the square
        // disc canvas.
        final Bitmap dstBitmap = Bitmap.createBitmap(
                discScaledWidth,
                discScaledHeight,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dstBitmap);
        final Rect dstRect = new Rect(0, 0, discScaledWidth, discScaledHeight);
        AppUtils.drawResource(
                resources,
                canvas,
                2131231390,
                dstRect);

        // Sleeve art is placed like the disc, centred in a canvasSize square and moved by the
        // pivot offsets, so it lines up with the rotating disc in onDraw.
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
        canvas.setBitmap(null);
        return dstBitmap;
    }

    @Override
    public final Bitmap createDiscBitmap(final Resources resources) {
        // A square canvasSize layer, matching the rotation centre onDraw uses.
        final Bitmap dstBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dstBitmap);
        final Rect dstRect = new Rect(0, 0, canvasSize, canvasSize);

        AppUtils.drawResource(
                resources,
                canvas,
                2131231396,
                dstRect);

        // MultiColored mode renders a generated bitmap and scales it into the centred discDiameter
        // rectangle; other modes draw the listener's disc resource there.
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

        // Label artwork is centred at labelDiameter and drawn after the record surface so it stays
        // on top.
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
        // Overlay and shadow need the listener; a shadowAlpha no greater than 0.001 is treated as
        // no shadow.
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

        // An extra drawable goes over the label area only when a sleeve is present.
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

        // The final full-canvas drawable covers everything drawn before it.
        dstRect.set(0, 0, canvasSize, canvasSize);
        AppUtils.drawResource(
                resources,
                canvas,
                2131231397,
                dstRect);

        canvas.setBitmap(null);
        return dstBitmap;
    }

    @Override
    public final void onSizeChanged(final int width, final int height, final Alignment alignment) {
        super.onSizeChanged(width, height, alignment);

        // Sizes are design units times scale, rounded half up; e.g. scale 0.5 gives 203 x
        // round(54.5) = 203 x 55.
        discWidth = (int) (Math.round(scale * 406.0));
        discHeight = (int) (Math.round(scale * 109.0));
        discX = originX + (int) (Math.round(scale * 1425.0));
        discY = originY + (int) (Math.round(scale * 3047.0));

        speedWidth = (int) (Math.round(scale * 250.0));
        speedHeight = (int) (Math.round(scale * 250.0));

        buttonSize = (int) (Math.round(scale * 425.0));
        buttonSizeAlt = (int) (Math.round(scale * 425.0));

        leftControlX = originX + (int) (Math.round(scale * 60.0));
        leftControlY = originY + (int) (Math.round(scale * 2873.0));

        // The centre indicator sits at its own position, separate from the left one.
        centerControlX = originX + (int) (Math.round(scale * 3626.0));
        centerControlY = originY + (int) (Math.round(scale * 1938.0));

        // Both arrow buttons share an X position; the lower one is 496 design units below the
        // upper one.
        upButtonX = originX + (int) (Math.round(scale * 3665.0));
        upButtonY = originY + (int) (Math.round(scale * 2353.0));
        downButtonX = originX + (int) (Math.round(scale * 3665.0));
        downButtonY = originY + (int) (Math.round(scale * 2849.0));
    }

    @Override
    public final void onDraw(
            final Canvas canvas,
            final boolean needUpdate,
            final PlayState playState,
            final float centerY,
            final float touchAngle,
            final DrawContext touchState) {
        // currentState is Switching unless playing with touchAngle >= 0; then it is the tracker's
        // current state while active, else its previous one, so a paused deck always reports
        // Switching.
        playStateTracker.update(touchState);
        DrawContext currentState = playState == PlayState.Play && touchAngle >= 0.f ?
                ((playStateTracker.active)
                        ? playStateTracker.current
                        : playStateTracker.previous) : DrawContext.Switching;
        // The switch tracker is fed Down while playing and Up otherwise; switchState becomes
        // Switching only when not playing and touchAngle is exactly -1.
        switchStateTracker.update(playState == PlayState.Play ? DrawContext.Down : DrawContext.Up);
        DrawContext switchState = playState != PlayState.Play && touchAngle == -1.f ?
                DrawContext.Switching :
                ((switchStateTracker.active) ?
                        switchStateTracker.current : switchStateTracker.previous);

        // The base receives the derived currentState, not the raw touchState.
        super.onDraw(canvas, needUpdate, playState, centerY, touchAngle, currentState);
        canvas.drawBitmap(baseBitmap, originX, originY, null);

        if (playState == PlayState.Play && PlayerSettings.isStrobingBacklight()) {
            canvas.drawBitmap(discBitmap2, discX, discY, null);
        }

        rotationMatrix.reset();
        rotationMatrix.postRotate(
                TurntableBase.discAngle,
                canvasSize / 2,
                canvasSize / 2);

        rotationMatrix.postTranslate(
                originX + pivotOffsetX,
                originY + pivotOffsetY);

        synchronized (this) {
            canvas.drawBitmap(
                    discBitmap,
                    rotationMatrix,
                    PaintFactory.createPaint());
        }

        canvas.drawBitmap(
                tonearmBitmap,
                originX + pivotOffsetX,
                originY + pivotOffsetY,
                null);

        // The left indicator shows the rpm33 bitmap only for Rpm33; any other speed, or a null
        // listener, shows the neutral bitmap.
        final Bitmap lSpeedBitmap = (drawListener != null && drawListener.rpmSpeed == RpmSpeed.Rpm33) ? rpm33Bitmap : neutralBitmap;
        canvas.drawBitmap(lSpeedBitmap, leftControlX, leftControlY, null);

        // The centre indicator depends on the position of the record's disc type.
        final Bitmap sSpeedBitmap;
        if (drawListener == null) {
            sSpeedBitmap = defaultBitmap;
        } else {
            // The mapping depends on the enum's declaration order: ordinals 0 and 3 give rpm33, 2
            // gives neutral, and 1 or any other value gives the default, so reordering the format
            // constants changes which bitmap appears.
            switch (drawListener.format.ordinal()) {
                case 0:
                case 3:
                    sSpeedBitmap = rpm33Bitmap;
                    break;
                case 2:
                    sSpeedBitmap = neutralBitmap;
                    break;
                default:
                    sSpeedBitmap = defaultBitmap;
                    break;
            }
        }
        canvas.drawBitmap(sSpeedBitmap, centerControlX, centerControlY, null);

        // The upper button maps Up to the up arrow and Down to the down arrow; the lower button
        // maps them the other way round, so a settled Down from playback shows the up arrow there.
        // Switching or any other state shows the off arrow on both.
        final Bitmap btnBitmap1 = currentState == DrawContext.Up ? upArrowBitmap
                : (currentState == DrawContext.Down ? downArrowBitmap : offArrowBitmap);
        final Bitmap btnBitmap2 = switchState == DrawContext.Down ? upArrowBitmap
                : (switchState == DrawContext.Up ? downArrowBitmap : offArrowBitmap);

        canvas.drawBitmap(btnBitmap1, upButtonX, upButtonY, null);
        canvas.drawBitmap(btnBitmap2, downButtonX, downButtonY, null);

        // The tonearm also gets the derived currentState, keeping it in step with the upper
        // button.
        if (tonearm != null) {
            tonearm.draw(
                    canvas,
                    touchAngle,
                    currentState,
                    drawListener);
        }
    }

    @Override
    public final void onBind(final Track track) {
        super.onBind(track);

        final Resources res = context.getResources();
        // All seven bitmaps are loaded again on each bind at the sizes onSizeChanged computed.
        discBitmap2 = PaintFactory.loadBitmap(res, 2131231391, discWidth, discHeight);
        neutralBitmap = PaintFactory.loadBitmap(res, 2131231393, speedWidth, speedHeight);
        defaultBitmap = PaintFactory.loadBitmap(res, 2131231392, speedWidth, speedHeight);
        rpm33Bitmap = PaintFactory.loadBitmap(res, 2131231394, speedWidth, speedHeight);

        downArrowBitmap = PaintFactory.loadBitmap(res, 2131231403, buttonSize, buttonSizeAlt);
        offArrowBitmap = PaintFactory.loadBitmap(res, 2131231401, buttonSize, buttonSizeAlt);
        upArrowBitmap = PaintFactory.loadBitmap(res, 2131231402, buttonSize, buttonSizeAlt);
    }

    @Override
    public final TouchArea hitTest(final int touchX, final int touchY) {
        // Only the lower button's circle is tested, centred on its bitmap with half of buttonSize
        // as radius, so the upper button has no hit area; the vinyl test runs only if nothing
        // matched before it.
        TouchArea area = super.hitTest(touchX, touchY);
        if (area == TouchArea.None) {
            if (AppHelper.isInCircle(
                    downButtonX + buttonSize / 2, downButtonY + buttonSizeAlt / 2, buttonSize / 2,
                    touchX, touchY)) {
                area = TouchArea.ToggleButton;
            }
        }
        if (area == TouchArea.None) {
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
        // Recycles the base's bitmaps first, then each of the seven loaded in onBind.
        super.releaseBitmaps();
        BitmapRecycler.recycle(discBitmap2);
        BitmapRecycler.recycle(neutralBitmap);
        BitmapRecycler.recycle(defaultBitmap);
        BitmapRecycler.recycle(rpm33Bitmap);
        BitmapRecycler.recycle(downArrowBitmap);
        BitmapRecycler.recycle(offArrowBitmap);
        BitmapRecycler.recycle(upArrowBitmap);
    }
}
