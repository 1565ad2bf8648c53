/*
 * Supplies BaseRenderer's bitmaps from the regular meter theme attributes. rebuildBitmaps, called
 * after attachContext and setDimensions, recycles the old bitmaps and renders the active and
 * inactive frames, which differ only in their foreground image. It then loads the plain and
 * highlighted dots at both sizes.
 */
package ui.renderer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import ui.bitmap.ThemedBitmaps;
import graphics.BitmapRecycler;

public class DefaultRenderer extends BufferedRenderer {
	@Override
	public final void rebuildBitmaps() {
		final Resources res = context.getResources();
		recycleBitmaps();

		final int w = width;
		final int h = height;

		activeFrame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(activeFrame);
		drawFrame(res, canvas, BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterBackground),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterForegroundActive),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterFrame));
		// Detaches the canvas so the finished frame is no longer its drawing target.
		canvas.setBitmap(null);

		inactiveFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(inactiveFrame);
		drawFrame(res, canvas, BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterBackground),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterForegroundInactive),
				BitmapRecycler.resolveResourceId(context.getTheme(), com.syterel.vinylage.R.attr.meterFrame));
		canvas.setBitmap(null);

		// The same two dot drawables are loaded twice: at the big size for the channel columns and
		// at the small size for the spectrum grid.
		dotBitmap = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.meterDot, bigDotWidth, bigDotHeight);
		dotBitmapHighlight = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.meterDotHighlight, bigDotWidth,
				bigDotHeight);
		altDotBitmap = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.meterDot, smallDotWidth, smallDotHeight);
		altDotBitmapHighlight = ThemedBitmaps.load(context, com.syterel.vinylage.R.attr.meterDotHighlight, smallDotWidth,
				smallDotHeight);
	}
}
