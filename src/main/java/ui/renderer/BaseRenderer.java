/*
 * Draws a dot-matrix level meter: a 10-row by 24-column spectrum grid plus two taller columns for
 * the left and right channel levels. setDimensions derives every position and size from the view
 * size and density. Subclass rebuildBitmaps then pre-renders the active and inactive frames
 * through drawFrame and loads the dot bitmaps. draw pastes one frame and stacks dot bitmaps on it,
 * with an optional decaying peak marker per channel kept by smoothLevel in arrays that subclasses
 * allocate.
 */
package ui.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.reel.PlaybackUtils;
import app.prefs.PlayerSettings;
import app.util.AppUtil;
import graphics.BitmapRecycler;
import imaging.PaintFactory;
import ui.meter.Renderer;
import ui.meter.ValueProvider;
import ui.meter.data.ValueSnapshot;

public abstract class BaseRenderer implements Renderer {
	public Context context;
	public Bitmap activeFrame;
	public Bitmap inactiveFrame;
	public float[] dotOffsets;
	public int width;
	public int height;
	public int leftX;
	public int rightX;
	public float rowSpacing;
	public int topY;
	public int bottomY;
	public int marginY;
	public int bigDotWidth;
	public int bigDotHeight;
	public int smallDotWidth;
	public int smallDotHeight;
	public int dotSpacingX;
	public Bitmap dotBitmap;
	public Bitmap dotBitmapHighlight;
	public Bitmap altDotBitmap;
	public Bitmap altDotBitmapHighlight;
	public float decayStep;
	public long[] lastChangeTimes;
	public long[] lastTimes;
	public byte[] lastLevels;

	/**
	 * Scales normalizeToUnit's result by 10 and truncates, so a normalized 0.75 lights 7 of the 10
	 * rows.
	 */
	public static int toDotCount(final int value) {
		return (int) (PlaybackUtils.normalizeToUnit(value) * 10.0f);
	}

	@Override
	public final void setDimensions(final int w, final int h, final double densityScale) {
		width = w;
		height = h;
		decayStep = 12.7f;

		// 5% of the width, truncated: w = 960 gives 48, so bigDotWidth is 62 and the right column
		// sits 48 pixels right of leftX.
		final float peakMargin = (int) (0.1f * w / 2.0f);
		bigDotWidth = (int) (peakMargin * 1.3);

		leftX = (int) (739.0f * densityScale);
		rightX = (int) (leftX + peakMargin);
		topY = (int) (120.0 * densityScale);

		// Negative, so each row sits above the previous one: h = 400 gives -26 pixels per row and
		// bigDotHeight (int) 46.8 = 46.
		rowSpacing = -h * 0.65f / 10.0f;
		bigDotHeight = (int) (-rowSpacing * 1.8);

		marginY = (int) (70.0f * densityScale);
		bottomY = topY;

		// marginY is used as the x of the first spectrum column; w = 960 gives columns 28 pixels
		// apart, each dot 36 wide.
		dotSpacingX = (int) (0.7f * w / 24);
		smallDotWidth = (int) (dotSpacingX * 1.3);
		smallDotHeight = bigDotHeight;

		dotOffsets = new float[24];

		for (int i = 0; i < 24; i++) {
			dotOffsets[i] = marginY + i * dotSpacingX;
		}
	}

	@Override
	public final void attachContext(final Context ctx) {
		context = ctx;
	}

	// Пик держится 250 мс, затем опускается на decayStep за вызов
	public final byte smoothLevel(final byte rawLevel, final int channelIdx) {
		final long now = System.currentTimeMillis();
		final long[] times = lastTimes;
		final long gap = now - times[channelIdx];
		final long[] peaks = lastChangeTimes;
		final byte[] levels = lastLevels;

		if (gap > 200) {
			levels[channelIdx] = 0;
			peaks[channelIdx] = 0;
		}

		final float decay = now - peaks[channelIdx] > 250 ? decayStep : 0.0f;
		final byte result = (byte) Math.max(levels[channelIdx] - decay, rawLevel);
		levels[channelIdx] = result;

		if (result == rawLevel) {
			peaks[channelIdx] = now;
		}

		times[channelIdx] = now;
		return result;
	}

	public final void recycleBitmaps() {
		BitmapRecycler.recycle(dotBitmap);
		BitmapRecycler.recycle(dotBitmapHighlight);
		BitmapRecycler.recycle(altDotBitmap);
		BitmapRecycler.recycle(altDotBitmapHighlight);
		BitmapRecycler.recycle(activeFrame);
		BitmapRecycler.recycle(inactiveFrame);
	}

	/**
	 * Starts at topY and climbs by rowSpacing; 9 lit dots give 7 plain dotBitmap images and 2
	 * highlighted ones.
	 */
	public void drawDotRow(final Canvas canvas, final int value, final float xPos) {
		final int activeDots = toDotCount(value);
		float yPos = topY;

		for (int dot = 0; dot < activeDots; dot++) {
			final Bitmap img = dot < 7 ? dotBitmap : dotBitmapHighlight;
			canvas.drawBitmap(img, xPos, yPos, PaintFactory.bitmapPaint());
			yPos += rowSpacing;
		}
	}

	/**
	 * The marker goes in row activeDots, just above the lit dots; at 10 or more that row is
	 * outside the grid, so nothing is drawn.
	 */
	public void drawSingleDot(final Canvas canvas, final int smoothedLevel, final int xPos) {
		final int activeDots = toDotCount(smoothedLevel);

		if (activeDots < 10) {
			final Bitmap img = activeDots < 7 ? dotBitmap : dotBitmapHighlight;
			canvas.drawBitmap(img, xPos, topY + activeDots * rowSpacing, PaintFactory.bitmapPaint());
		}
	}

	@Override
	public final void dispose() {
		recycleBitmaps();
	}

	public void drawAltDotRow(final Canvas canvas, final int value, final float xPos) {
		final int activeDots = toDotCount(value);
		float yPos = bottomY;

		for (int dot = 0; dot < activeDots; dot++) {
			final Bitmap img = dot < 7 ? altDotBitmap : altDotBitmapHighlight;
			canvas.drawBitmap(img, xPos, yPos, PaintFactory.bitmapPaint());
			yPos += rowSpacing;
		}
	}

	/**
	 * Cell images are 2 pixels larger than a dot and drawn 1 pixel up and left, so each frames a
	 * dot position. createScaledBitmap may return the source itself, hence the identity check
	 * before recycling.
	 */
	public final void drawFrame(final Resources res, final Canvas canvas, final int bgImg, final int fgImg,
			final int dotImg) {
		Bitmap source = BitmapFactory.decodeResource(res, bgImg);
		canvas.drawBitmap(source, null, new Rect(0, 0, width, height), null);
		source.recycle();

		source = BitmapFactory.decodeResource(res, dotImg);
		final Bitmap smallDot = Bitmap.createScaledBitmap(source, smallDotWidth + 2, smallDotHeight + 2, true);
		final Bitmap bigDot = Bitmap.createScaledBitmap(source, bigDotWidth + 2, bigDotHeight + 2, true);

		if (source != bigDot && source != smallDot) {
			source.recycle();
		}

		final Paint p = PaintFactory.bitmapPaint();
		float rowY = topY;

		for (int r = 0; r < 10; r++) {
			for (int c = 0; c < 24; c++) {
				canvas.drawBitmap(smallDot, dotOffsets[c] - 1, rowY - 1, p);
			}

			canvas.drawBitmap(bigDot, leftX - 1, rowY - 1, p);
			canvas.drawBitmap(bigDot, rightX - 1, rowY - 1, p);
			rowY += rowSpacing;
		}

		smallDot.recycle();
		bigDot.recycle();

		source = BitmapFactory.decodeResource(res, fgImg);
		canvas.drawBitmap(source, null, new Rect(0, 0, width, height), PaintFactory.bitmapPaint());
		source.recycle();
	}

	@Override
	public final void draw(final Canvas c, final ValueProvider vp, final boolean bufferReady) {
		c.drawBitmap(bufferReady ? activeFrame : inactiveFrame, 0, 0, PaintFactory.bitmapPaint());

		if (!bufferReady) {
			return;
		}

		final ValueSnapshot snap = (ValueSnapshot) vp;
		final float[] samples = snap.spectrum;

		if (samples == null || samples.length < 24) {
			return;
		}

		final float[] reduced = AppUtil.averageGroups(samples, 24);

		for (int i = 0; i < 24; i++) {
			final int v = (int) reduced[i];
			drawAltDotRow(c, v + (v << 1), dotOffsets[i]);
		}

		final byte leftLvl = snap.leftLevel;
		drawDotRow(c, leftLvl, leftX);

		final byte rightLvl = snap.rightLevel;
		drawDotRow(c, rightLvl, rightX);

		if (!PlayerSettings.hidePeakMarkers()) {
			drawSingleDot(c, smoothLevel(leftLvl, 0), leftX);
			drawSingleDot(c, smoothLevel(rightLvl, 1), rightX);
		}
	}
}
