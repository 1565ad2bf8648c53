/*
 * Renders a CD-style deck as a stack of scaled bitmaps on a canvas. onSizeChanged derives the
 * scaled sizes and positions from scale and the origin, and onBind then decodes four bitmaps at
 * those sizes, so binding relies on sizing having run first. The create…Bitmap methods pre-render
 * the disc, sleeve and overlay layers off-screen. Each frame, onDraw stacks the base, the rotating
 * disc, the tonearm, a separately spinning inner piece, a play-state marker and a final piece. The
 * static rotation angle is shared by every instance.
 */
package app.deck.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import ads.profile.RotatedBitmapRenderer;
import graphics.BitmapRecycler;
import imaging.PaintFactory;
import app.core.AppUtils;
import model.Alignment;
import model.ColorMode;
import model.DrawContext;
import model.TouchArea;
import coloring.ColoredBitmapFactory;
import app.model.Track;
import playback.PlayState;
import app.vinyl.DrawListener;
import app.support.AppHelper;

public final class CdItem extends TurntableBitmapBase {

	/**
	 * Set in onSizeChanged from scale plus originX/originY. Integer positions round the scaled
	 * coordinate before the origin is added.
	 */
	public int discSize;
	public float innerSize;
	public float discX, discY;
	public int playSize;
	public int playX, playY;
	public int pieceWidth, pieceHeight;
	public int rightX, rightY;

	/**
	 * Decoded in onBind at the matching scaled sizes and recycled in releaseBitmaps.
	 */
	public Bitmap bitmapA;
	public Bitmap bitmapB;
	public Bitmap bitmapC;
	public Bitmap bitmapD;

	/**
	 * Static, so every CdItem advances and draws the same inner-piece angle; onDraw wraps it by
	 * one turn.
	 */
	public static float rotation = 0;

	@Override
	public final Bitmap createDiscBitmap(Resources resources) {

		// The output is an off-screen canvasSize square. Disc and label are both centred in it, so
		// the rotation about canvasSize/2 in onDraw spins them in place.
		Bitmap output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);
		Rect r = new Rect(0, 0, canvasSize, canvasSize);
		int offset;

		if (hasRecord()) {

			// Centring offset: with canvasSize 1000 and discDiameter 900, offset is 50 and the
			// disc fills 50..950 on both axes.
			offset = (canvasSize - discDiameter) / 2;

			r.set(0, 0, discDiameter, discDiameter);

			r.offset(offset, offset);

			DrawListener listener = this.drawListener;

			// Multi-coloured discs are generated per track; other modes draw the listener's fixed
			// disc resource. drawListener is read in this branch without a null check.
			if (listener.colorMode == ColorMode.MultiColored) {
				AppUtils.drawBitmap(c, ColoredBitmapFactory.create(context, listener, track, canvasSize), r);
			} else {
				AppUtils.drawResource(resources, c, listener.discResId, r);
			}
		}

		// The label is drawn after the disc so it sits on top, centred at labelDiameter.
		if (shouldDrawLabel()) {

			offset = (canvasSize - labelDiameter) / 2;

			r.set(0, 0, labelDiameter, labelDiameter);

			r.offset(offset, offset);

			AppUtils.drawBitmap(c, discImage.getBitmap(), r);
		}

		// Detaches the canvas so the returned bitmap is no longer its drawing target.
		c.setBitmap(null);

		return output;
	}

	@Override
	public final void loadImages() {
		// Five resource ids go to the base class; VinylItem fills the last four slots with -1
		// instead.
		setImages(
			2131231341,
			2131231343,
			2131231352,
			2131231353,
			2131231354);
	}

	@Override
	public final void onSizeChanged(int w, int h, Alignment alignment) {

		super.onSizeChanged(w, h, alignment);

		// discSize rounds, while innerSize truncates before the even check. At scale 0.3, 465*0.3
		// is 139.5, which is cast to 139 and then bumped to 140.
		discSize = (int)Math.round(400.0 * scale);
		innerSize = (int)(465.0 * scale);

		// Keep the size even so the rotation pivot stays on a whole pixel
		if ((innerSize % 2) != 0) innerSize += 1.0F;

		// discX/discY stay unrounded floats because they go straight into the rotation matrix
		// translation.
		discX = (float)(418.0 * scale) + originX;
		discY = (float)(362.0 * scale) + originY;
		playSize = (int)Math.round(234.0 * scale);
		playX = (int)Math.round(238.0 * scale) + originX;
		playY = (int)Math.round(242.0 * scale) + originY;
		pieceWidth = (int)Math.round(405.0 * scale);
		pieceHeight = (int)Math.round(800.0 * scale);
		// The final overlay piece is placed far to the right in scaled units (3440) and drawn last
		// in onDraw.
		rightX = (int)Math.round(3440.0 * scale) + originX;
		rightY = (int)Math.round(39.0 * scale) + originY;

	}

	@Override
	public final void onDraw(Canvas canvas, boolean premium, PlayState state, float discSpeed, float rotation, DrawContext drawContext) {

		super.onDraw(canvas, premium, state, discSpeed, rotation, drawContext);

		canvas.drawBitmap(baseBitmap, originX, originY, null);

		// Disc layer: rotate about the centre of its canvasSize square first, then move it to the
		// origin plus pivot offset. Swapping the two steps would rotate around the wrong point.
		rotationMatrix.reset();
		rotationMatrix.postRotate(TurntableBase.discAngle, canvasSize / 2, canvasSize / 2);
		rotationMatrix.postTranslate(originX + pivotOffsetX, originY + pivotOffsetY);

		// Holding this item's monitor keeps the draw from overlapping any other block synchronized
		// on the same item.
		synchronized (this) {
			canvas.drawBitmap(discBitmap, rotationMatrix, PaintFactory.getBitmapPaint());
		}

		canvas.drawBitmap(tonearmBitmap, originX + pivotOffsetX, originY + pivotOffsetY, null);

		// Advance the shared inner rotation and keep it within one turn
		CdItem.rotation += (discSpeed * 10);

		// Example: at 355 with discSpeed 1 the angle reaches 365 and wraps to 5. A negative speed
		// wraps at -360 the same way.
		if (CdItem.rotation >= 360.0F) CdItem.rotation -= 360.0F;
		if (CdItem.rotation <= -360.0F) CdItem.rotation += 360.0F;

		rotationMatrix.reset();
		// Rotates bitmapB about its own centre, which is why innerSize is kept even, then places
		// it at discX/discY.
		rotationMatrix.postRotate(CdItem.rotation, innerSize / 2.0f, innerSize / 2.0f);
		rotationMatrix.postTranslate(discX, discY);

		synchronized (this) {
			canvas.drawBitmap(bitmapB, rotationMatrix, PaintFactory.getBitmapPaint());
		}

		// The marker bitmapC appears only while playing.
		if (state == PlayState.Play) {
			canvas.drawBitmap(bitmapC, playX, playY, null);
		}

		// Local copy so the null check and the draw see the same reference. The renderer gets the
		// rotation parameter, not the static inner angle.
		RotatedBitmapRenderer t = tonearm;

		if (t != null) {
			t.draw(canvas, rotation, drawContext, drawListener);
		}

		// Drawn last so it overlays every earlier layer.
		canvas.drawBitmap(bitmapD, rightX, rightY, null);
	}

	@Override
	public final void onBind(Track track) {
		super.onBind(track);

		Resources r = context.getResources();
		// Sizes come from onSizeChanged; calling onBind before it would decode at zero size.
		bitmapA = PaintFactory.decodeScaled(r, 2131231340, discSize, discSize);
		bitmapB = PaintFactory.decodeScaled(r, 2131231339, (int)innerSize, (int)innerSize);
		bitmapC = PaintFactory.decodeScaled(r, 2131231337, playSize, playSize);
		bitmapD = PaintFactory.decodeScaled(r, 2131231342, pieceWidth, pieceHeight);
	}

	@Override
	public final TouchArea hitTest(int x, int y) {

		TouchArea area = super.hitTest(x, y);

		// A touch counts as Vinyl only when the base class finds no area. The circle is centred at
		// originX+pivotX, originY+pivotY with radius discDiameter/2, so with diameter 900 a touch
		// 449 pixels from the centre is Vinyl.
		if (area == TouchArea.None && AppHelper.isInCircle(originX + pivotX, originY + pivotY, discDiameter / 2, x, y)) {
			area = TouchArea.Vinyl;
		}

		return area;
	}

	@Override
	public final void releaseBitmaps() {

		// The base class releases its bitmaps first, then the four decoded in onBind are recycled.
		super.releaseBitmaps();

		BitmapRecycler.recycle(bitmapA);
		BitmapRecycler.recycle(bitmapB);
		BitmapRecycler.recycle(bitmapC);
		BitmapRecycler.recycle(bitmapD);
	}

	@Override
	public final Bitmap createSleeveBitmap(Resources resources) {

		// The sleeve layer is sized to the scaled disc area rather than canvasSize. A full-area
		// resource is painted first as its background.
		Bitmap output = Bitmap.createBitmap(discScaledWidth, discScaledHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);
		Rect r = new Rect(0, 0, discScaledWidth, discScaledHeight);

		AppUtils.drawResource(resources, c, 2131231336, r);

		DrawListener listener = this.drawListener;

		if (listener != null) {

			// -1 marks no sleeve image. The rectangle is centred using canvasSize, then shifted by
			// the pivot offset to match where onDraw places the disc.
			if (listener.sleeveResId != -1) {

				int diameter = discDiameter;
				int offset = (canvasSize - diameter) / 2;

				r.set(0, 0, diameter, diameter);
				r.offset(offset, offset);

				r.offset(pivotOffsetX, pivotOffsetY);

				AppUtils.drawResource(resources, c, this.drawListener.sleeveResId, r);
			}
		}

		c.setBitmap(null);

		return output;
	}

	@Override
	public final Bitmap createOverlayBitmap(Resources resources) {

		Bitmap output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);
		Rect r = new Rect();
		int offset;

		// Overlay and shadow are drawn only when a listener exists, both centred over the disc at
		// discDiameter.
		if (this.drawListener != null) {

			offset = (canvasSize - discDiameter) / 2;

			r.set(0, 0, discDiameter, discDiameter);
			r.offset(offset, offset);

			DrawListener listener = this.drawListener;

			if (listener.overlayResId != -1) {
				AppUtils.drawResourceAlpha(resources, c, listener.overlayResId, r, listener.overlayAlpha);
			}

			float extraAlpha = this.drawListener.shadowAlpha;

			// A near-zero shadow alpha is skipped rather than drawn invisibly.
			if (extraAlpha > 0.001) {
				AppUtils.drawResourceAlpha(resources, c, 2131231042, r, extraAlpha);
			}
		}

		// With a sleeve set, a label-sized resource is centred over the disc.
		if (sleeve != null) {

			offset = (canvasSize - labelDiameter) / 2;

			r.set(0, 0, labelDiameter, labelDiameter);
			r.offset(offset, offset);
			AppUtils.drawResource(resources, c, 2131231225, r);
		}

		// Always drawn, centred at discSize; it is the same resource onBind decodes into bitmapA.
		int diameter = discSize;
		int offset2 = (canvasSize - diameter) / 2;

		r.set(0, 0, diameter, diameter);
		r.offset(offset2, offset2);

		AppUtils.drawResource(resources, c, 2131231340, r);

		c.setBitmap(null);

		return output;
	}
}
