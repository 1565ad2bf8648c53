/*
 * Draws a compact horizontal level meter with two rows of 48 dots, the left channel on the top row
 * and the right on the bottom. setDimensions fixes row positions from density and dot spacing from
 * the width. rebuildBitmaps then pre-renders active and inactive frames through drawFrame and
 * loads the dot bitmaps. draw overlays lit dots and a peak marker per channel on one frame.
 * smoothLevel keeps marker state in three arrays indexed 0 and 1, which must hold at least two
 * entries before draw runs.
 */
package ui.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import app.reel.PlaybackUtils;
import ui.bitmap.ThemedBitmaps;
import graphics.BitmapRecycler;
import imaging.PaintFactory;
import ui.meter.Renderer;
import ui.meter.ValueProvider;
import ui.meter.data.ValueSnapshot;

public final class CompactRenderer implements Renderer {
	public Context context;
	public Bitmap activeFrame;
	public Bitmap inactiveFrame;
	public int width;
	public int height;
	public int startX;
	public int topY;
	public int bottomY;
	public float spacingX;
	public int dotWidth;
	public int dotHeight;
	public Bitmap dotBitmap;
	public Bitmap dotBitmapHighlight;
	public float decayStep;
	public long[] lastChangeTimes;
	public long[] lastTimes;
	public byte[] levels;

	@Override
	public final void setDimensions(final int w, final int h, final double densityScale) {
		width = w;
		height = h;

		dotHeight = (int) (44.0 * densityScale);
		startX = (int) (77.0 * densityScale);
		topY = (int) (27.0 * densityScale);
		bottomY = (int) (densityScale * 94.0);

		// 86.5% of the width spread over 48 dots: w = 960 gives a 17.3 pixel step and dotWidth 34,
		// twice the step.
		spacingX = w * 0.865f / 48.0f;
		dotWidth = (int) (spacingX * 2f);
		decayStep = 2.6458333f;
	}

	@Override
	public final void attachContext(final Context ctx) {
		context = ctx;
	}

	// Пик держится 250 мс, затем опускается на decayStep за вызов
	public final byte smoothLevel(final byte rawValue, final int channelIdx) {
		final long now = System.currentTimeMillis();
		final long gap = now - lastTimes[channelIdx];

		if (gap > 200) {
			levels[channelIdx] = 0;
			lastChangeTimes[channelIdx] = 0;
		}

		final long peakGap = now - lastChangeTimes[channelIdx];
		final float decay = peakGap > 250 ? decayStep : 0.0f;
		final byte result = (byte) Math.max(levels[channelIdx] - decay, rawValue);
		levels[channelIdx] = result;

		if (result == rawValue) {
			lastChangeTimes[channelIdx] = now;
		}

		lastTimes[channelIdx] = now;
		return result;
	}

	public final void drawDotRow(final Canvas canvas, final int value, final int yPos) {
		// Lights normalizeToUnit(value) * 48 dots, truncated, from startX rightwards; 40 dots give
		// 33 plain and 7 highlighted.
		final int activeDots = (int) (PlaybackUtils.normalizeToUnit(value) * 48.0f);
		float xPos = startX;

		for (int dot = 0; dot < activeDots; dot++) {
			final Bitmap img = dot < 33 ? dotBitmap : dotBitmapHighlight;
			canvas.drawBitmap(img, xPos, yPos, PaintFactory.bitmapPaint());
			xPos += spacingX;
		}
	}

	/**
	 * The marker goes in slot activeDots, right after the last lit dot; a full row of 48 leaves no
	 * slot, so nothing is drawn.
	 */
	public final void drawSingleDot(final Canvas canvas, final int smoothedLevel, final int yPos) {
		final int activeDots = (int) (PlaybackUtils.normalizeToUnit(smoothedLevel) * 48.0f);

		if (activeDots < 48) {
			final Bitmap img = activeDots < 33 ? dotBitmap : dotBitmapHighlight;
			canvas.drawBitmap(img, startX + activeDots * spacingX, yPos, PaintFactory.bitmapPaint());
		}
	}

	@Override
	public final void dispose() {
		BitmapRecycler.recycle(dotBitmap);
		BitmapRecycler.recycle(dotBitmapHighlight);
		BitmapRecycler.recycle(activeFrame);
		BitmapRecycler.recycle(inactiveFrame);
	}

	public final void drawFrame(final Resources res, final Canvas canvas, final int bgImg, final int fgImg,
			final int dotImg) {
		Bitmap source = BitmapFactory.decodeResource(res, bgImg);
		canvas.drawBitmap(source, null, new Rect(0, 0, width, height), null);
		source.recycle();

		source = BitmapFactory.decodeResource(res, dotImg);
		// Cells are 2 pixels larger than a dot and offset by 1 so they frame each dot position.
		// Scaling skips filtering here, and the source is recycled only when createScaledBitmap
		// returned a new bitmap.
		final Bitmap dot = Bitmap.createScaledBitmap(source, dotWidth + 2, dotHeight + 2, false);

		if (source != dot) {
			source.recycle();
		}

		// This local copy of startX advances per cell, leaving the field untouched for drawDotRow.
		float startX = this.startX;
		int r = 0;

		while (r < 48) {
			canvas.drawBitmap(dot, startX - 1, topY - 1, PaintFactory.bitmapPaint());
			canvas.drawBitmap(dot, startX - 1, bottomY - 1, PaintFactory.bitmapPaint());
			startX += spacingX;
			r++;
		}

		dot.recycle();
		source = BitmapFactory.decodeResource(res, fgImg);
		canvas.drawBitmap(source, null, new Rect(0, 0, width, height), PaintFactory.bitmapPaint());
		source.recycle();
	}

	@Override
	public final void rebuildBitmaps() {
		final Resources res = context.getResources();
		BitmapRecycler.recycle(dotBitmap);
		BitmapRecycler.recycle(dotBitmapHighlight);
		BitmapRecycler.recycle(activeFrame);
		BitmapRecycler.recycle(inactiveFrame);

		activeFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(activeFrame);
		drawFrame(res, canvas, BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterBackground),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.compactMeterForegroundActive),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.compactMeterCell));
		canvas.setBitmap(null);

		inactiveFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(inactiveFrame);
		drawFrame(res, canvas, BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterBackground),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.compactMeterForegroundInactive),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.compactMeterCell));
		canvas.setBitmap(null);

		dotBitmap = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.compactMeterDot, dotWidth, dotHeight);
		dotBitmapHighlight = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.compactMeterDotHighlight, dotWidth,
				dotHeight);
	}

	@Override
	public final void draw(final Canvas c, final ValueProvider vp, final boolean bufferReady) {
		c.drawBitmap(bufferReady ? activeFrame : inactiveFrame, 0, 0, PaintFactory.bitmapPaint());

		if (!bufferReady) {
			return;
		}

		final ValueSnapshot state = (ValueSnapshot) vp;
		drawDotRow(c, state.leftLevel, topY);
		drawDotRow(c, state.rightLevel, bottomY);
		drawSingleDot(c, smoothLevel(state.leftLevel, 0), topY);
		drawSingleDot(c, smoothLevel(state.rightLevel, 1), bottomY);
	}
}
