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
		drawFrame(res, canvas, BitmapRecycler.resolveResourceId(context.getTheme(), 2130968824),
				BitmapRecycler.resolveResourceId(context.getTheme(), 2130968799),
				BitmapRecycler.resolveResourceId(context.getTheme(), 2130968790));
		// Detaches the frame bitmap from the temporary canvas.
		canvas.setBitmap(null);

		inactiveFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(inactiveFrame);
		drawFrame(res, canvas, BitmapRecycler.resolveResourceId(context.getTheme(), 2130968824),
				BitmapRecycler.resolveResourceId(context.getTheme(), 2130968797),
				BitmapRecycler.resolveResourceId(context.getTheme(), 2130968790));
		canvas.setBitmap(null);

		dotBitmap = ThemedBitmaps.load(context, 2130968791, bigDotWidth, bigDotHeight);
		dotBitmapHighlight = ThemedBitmaps.load(context, 2130968792, bigDotWidth,
				bigDotHeight);
		altDotBitmap = ThemedBitmaps.load(context, 2130968791, smallDotWidth, smallDotHeight);
		altDotBitmapHighlight = ThemedBitmaps.load(context, 2130968792, smallDotWidth,
				smallDotHeight);
	}
}
