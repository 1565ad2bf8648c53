/*
 * Renders a vinyl deck from layered bitmaps, with the disc, label and overlay pre-rendered the
 * same way as in CdItem but with no spinning inner piece. onSizeChanged sets discSize and
 * labelSize from scale, and onBind decodes centerBitmap at those sizes. Each frame, onDraw stacks
 * the base, the rotating disc, the tonearm and centerBitmap. createSleeveBitmap shrinks the disc
 * for smaller record formats and layers it under a cover resource and an optional sleeve image.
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
import app.model.RecordFormat;
import model.TouchArea;
import coloring.ColoredBitmapFactory;
import app.model.Track;
import playback.PlayState;
import app.vinyl.DrawListener;
import app.support.AppHelper;

public final class VinylItem extends TurntableBitmapBase {

	public int discSize;
	public int labelSize;

	public Bitmap centerBitmap;

	@Override
	public final Bitmap createDiscBitmap(Resources resources) {

		// Off-screen canvasSize square with the disc and label centred, so the rotation about
		// canvasSize/2 in onDraw keeps them in place.
		Bitmap output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);
		Rect r = new Rect();
		int offset;

		if (hasRecord()) {

			offset = (canvasSize - discDiameter) / 2;

			r.set(0, 0, discDiameter, discDiameter);

			r.offset(offset, offset);

			DrawListener listener = this.drawListener;

			// Multi-coloured discs are generated per track, otherwise the listener's disc resource
			// is drawn; drawListener is read here without a null check.
			if (listener.colorMode == ColorMode.MultiColored) {
				AppUtils.drawBitmap(c, ColoredBitmapFactory.create(context, listener, track, canvasSize), r);
			} else {
				AppUtils.drawResource(resources, c, listener.discResId, r);
			}
		}

		if (shouldDrawLabel()) {

			offset = (canvasSize - labelDiameter) / 2;

			r.set(0, 0, labelDiameter, labelDiameter);

			r.offset(offset, offset);

			AppUtils.drawBitmap(c, discImage.getBitmap(), r);
		}

		c.setBitmap(null);

		return output;
	}

	@Override
	public final void loadImages() {
		// Only the first image slot is used; -1 fills the other four.
		setImages(2131231335, -1, -1, -1, -1);
	}

	@Override
	public final void onSizeChanged(int w, int h, Alignment alignment) {

		super.onSizeChanged(w, h, alignment);

		// labelSize is reused by createSleeveBitmap as an extra diagonal shift of the disc.
		discSize = (int)Math.round(2348.0 * scale);
		labelSize = (int)Math.round(60.0 * scale);
	}

	@Override
	public final void onDraw(Canvas canvas, boolean premium, PlayState state, float discSpeed, float rotation, DrawContext drawContext) {

		super.onDraw(canvas, premium, state, discSpeed, rotation, drawContext);

		canvas.drawBitmap(baseBitmap, originX, originY, null);

		// Rotate about the square's centre first, then translate to the origin plus pivot offset;
		// the order sets the pivot.
		rotationMatrix.reset();
		rotationMatrix.postRotate(TurntableBase.discAngle, canvasSize / 2, canvasSize / 2);
		rotationMatrix.postTranslate(originX + pivotOffsetX, originY + pivotOffsetY);

		synchronized (this) {
			canvas.drawBitmap(discBitmap, rotationMatrix, PaintFactory.getBitmapPaint());
		}

		canvas.drawBitmap(tonearmBitmap, originX + pivotOffsetX, originY + pivotOffsetY, null);

		RotatedBitmapRenderer t = tonearm;

		if (t != null) {
			t.draw(canvas, rotation, drawContext, drawListener);
		}

		// centerBitmap is drawn last, at the origin, so it covers the disc and tonearm.
		canvas.drawBitmap(centerBitmap, originX, originY, null);
	}

	@Override
	public final void onBind(Track track) {
		super.onBind(track);

		Resources r = context.getResources();

		// Width follows discScaledWidth but height is discSize, so onSizeChanged must have run
		// first.
		centerBitmap = PaintFactory.decodeScaled(r, 2131231333, discScaledWidth, discSize);
	}

	@Override
	public final TouchArea hitTest(int x, int y) {

		TouchArea area = super.hitTest(x, y);

		// Only when the base class reports None does a touch within discDiameter/2 of the pivot
		// count as Vinyl.
		if (area == TouchArea.None && AppHelper.isInCircle(originX + pivotX, originY + pivotY, discDiameter / 2, x, y)) {
			area = TouchArea.Vinyl;
		}

		return area;
	}

	@Override
	public final void releaseBitmaps() {

		super.releaseBitmaps();

		// The base class releases its bitmaps before centerBitmap is recycled.
		BitmapRecycler.recycle(centerBitmap);
	}

	@Override
	public final Bitmap createSleeveBitmap(Resources resources) {

		// The output uses the scaled disc area, while centring below is measured against
		// canvasSize.
		Bitmap output = Bitmap.createBitmap(discScaledWidth, discScaledHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);
		Rect r = new Rect();
		int diameter;
		int offset;

		DrawListener listener = this.drawListener;

		if (listener != null) {

			diameter = this.discDiameter;

			RecordFormat format = listener.format;

			// Smaller formats use a scaled-down disc
			if (format == RecordFormat.Single7) {
				// Example: discDiameter 1200 gives (int)699.6 = 699 for Single7 and (int)999.6 =
				// 999 for EP10; other formats keep 1200.
				diameter = (int)(diameter * 0.583);
			} else if (format == RecordFormat.EP10) {
				diameter = (int)(diameter * 0.833);
			}

			// The offset uses the reduced diameter so the smaller disc stays centred before the
			// pivot and labelSize shifts.
			offset = (canvasSize - diameter) / 2;

			r.set(0, 0, diameter, diameter);
			r.offset(offset, offset);

			r.offset(pivotOffsetX, pivotOffsetY);
			r.offset(labelSize, labelSize);

			AppUtils.drawResource(resources, c, 2131231332, r);
		}

		// Drawn after the disc, from the top-left at discScaledWidth by discSize, so it covers the
		// disc where they overlap.
		r.set(0, 0, discScaledWidth, discSize);

		AppUtils.drawResource(resources, c, 2131231331, r);

		listener = this.drawListener;

		if (listener != null) {

			// -1 marks no sleeve image; the sleeve uses the full discDiameter whatever the format.
			if (listener.sleeveResId != -1) {

				diameter = discDiameter;
				offset = (canvasSize - diameter) / 2;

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

		// Same overlay and shadow steps as CdItem, without the trailing disc-size resource.
		Bitmap output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);
		Rect r = new Rect();
		int offset;

		if (this.drawListener != null) {

			offset = (canvasSize - discDiameter) / 2;

			r.set(0, 0, discDiameter, discDiameter);
			r.offset(offset, offset);

			DrawListener listener = this.drawListener;

			if (listener.overlayResId != -1) {
				AppUtils.drawResourceAlpha(resources, c, listener.overlayResId, r, listener.overlayAlpha);
			}

			float extraAlpha = this.drawListener.shadowAlpha;

			if (extraAlpha > 0.001) {
				AppUtils.drawResourceAlpha(resources, c, 2131231042, r, extraAlpha);
			}
		}

		if (sleeve != null) {

			offset = (canvasSize - labelDiameter) / 2;

			r.set(0, 0, labelDiameter, labelDiameter);
			r.offset(offset, offset);
			AppUtils.drawResource(resources, c, 2131231225, r);
		}

		c.setBitmap(null);

		return output;
	}
}
