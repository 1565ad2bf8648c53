/*
 * Draws BaseRenderer's meter with glowing dots: each lit dot is a solid bitmap, and from the third
 * row up a highlight bitmap is drawn over it with rising alpha through a separate Paint.
 * rebuildBitmaps must run before any drawing, because it creates that Paint as well as the frames
 * and dot bitmaps.
 */
package ui.renderer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import app.reel.PlaybackUtils;
import ui.bitmap.ThemedBitmaps;
import graphics.BitmapRecycler;
import imaging.PaintFactory;

public class PaintRenderer extends BufferedRenderer {
	public Paint paint;

	@Override
	public final void drawDotRow(final Canvas canvas, final int roundedLevel, final float xPos) {
		final int activeDots = toDotCount(roundedLevel);
		float yPos = topY;

		for (int dot = 0; dot < activeDots; dot++) {
			canvas.drawBitmap(dotBitmap, xPos, yPos, PaintFactory.bitmapPaint());
			yPos += rowSpacing;
		}

		// Подсветка с нарастающей непрозрачностью, начиная с третьей точки
		float glowY = topY + 2 * rowSpacing;

		for (int p = 2; p < activeDots; p++) {
			final int alpha = PlaybackUtils
					.clampToByte((p - 2) * 384 / activeDots);
			paint.setAlpha(alpha);
			canvas.drawBitmap(dotBitmapHighlight, xPos, glowY, paint);
			glowY += rowSpacing;
		}
	}

	@Override
	public final void drawSingleDot(final Canvas canvas, final int smoothedLevel, final int xPos) {
		final int activeDots = toDotCount(smoothedLevel);

		if (activeDots >= 10) {
			return;
		}

		final float solidYPos = topY + activeDots * rowSpacing;
		canvas.drawBitmap(dotBitmap, xPos, solidYPos, PaintFactory.bitmapPaint());

		if (activeDots < 2) {
			return;
		}

		// Подсветка с нарастающей непрозрачностью, начиная с третьей точки
		final int alpha = PlaybackUtils
				.clampToByte((activeDots - 2) * 384 / activeDots);
		paint.setAlpha(alpha);
		canvas.drawBitmap(dotBitmapHighlight, xPos, solidYPos, paint);
	}

	@Override
	public final void drawAltDotRow(final Canvas canvas, final int roundedLevel, final float xPos) {
		final int activeDots = toDotCount(roundedLevel);
		float yPos = bottomY;

		for (int dot = 0; dot < activeDots; dot++) {
			canvas.drawBitmap(altDotBitmap, xPos, yPos, PaintFactory.bitmapPaint());
			yPos += rowSpacing;
		}

		// Подсветка с нарастающей непрозрачностью, начиная с третьей точки
		float glowY = bottomY + 2 * rowSpacing;

		for (int p = 2; p < activeDots; p++) {
			final int alpha = PlaybackUtils
					.clampToByte((p - 2) * 384 / activeDots);
			paint.setAlpha(alpha);
			canvas.drawBitmap(altDotBitmapHighlight, xPos, glowY, paint);
			glowY += rowSpacing;
		}
	}

	@Override
	public final void rebuildBitmaps() {
		final Resources res = context.getResources();
		recycleBitmaps();

		final int w = width;
		final int h = height;

		activeFrame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(activeFrame);
		drawFrame(res, canvas, BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterBackground),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterPaintForeground),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterFrame));
		canvas.setBitmap(null);

		inactiveFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(inactiveFrame);
		drawFrame(res, canvas, BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterBackground),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterForegroundInactive),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterFrame));
		canvas.setBitmap(null);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		dotBitmap = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.meterGlowDot, bigDotWidth, bigDotHeight);
		dotBitmapHighlight = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.meterGlowDotHighlight, bigDotWidth,
				bigDotHeight);
		altDotBitmap = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.meterGlowDot, smallDotWidth, smallDotHeight);
		altDotBitmapHighlight = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.meterGlowDotHighlight, smallDotWidth,
				smallDotHeight);
	}
}
