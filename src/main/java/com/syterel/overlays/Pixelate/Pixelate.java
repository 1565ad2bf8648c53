/*
 * Redraws a source bitmap as a grid of solid circles, diamonds or squares, drawing one grid for
 * each PixelateLayer in the order given. The shorter overloads build the paint, the canvas and a
 * full-size destination clip, then hand off to the Canvas overload. That overload scales source
 * coordinates onto the clip, so all shapes are placed in source units. Each cell's colour is the
 * sampled pixel, or the most frequent colour near it, with the layer's alpha applied.
 */
package com.syterel.overlays.Pixelate;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Pixelate {

	private final static float SQRT2 = (float) Math.sqrt(2);

	public static void render (Bitmap src, Bitmap dest, PixelateLayer ...layers) {
		render(src, null, dest, layers);
	}

	public static void render (Bitmap src, Rect srcRect, Bitmap dest, PixelateLayer ...layers) {
		render(src, srcRect, dest, null, layers);
	}

	public static void render (Bitmap src, Rect srcClip, Bitmap dest, Rect destClip, PixelateLayer ...layers) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		// A null destClip means the whole destination bitmap.
		Rect clip = destClip != null ? destClip : new Rect(0, 0, dest.getWidth(), dest.getHeight());
		render(src, srcClip, new Canvas(dest), clip, paint, layers);
	}

	public static void render (Bitmap src, Rect srcClip, Canvas dest, Rect destClip, Paint paint, PixelateLayer ...layers) {
		int srcWidth = srcClip == null ? src.getWidth() : srcClip.width();
		int srcHeight = srcClip == null ? src.getHeight() : srcClip.height();
		int srcLeft = srcClip == null ? 0 : srcClip.left;
		int srcTop = srcClip == null ? 0 : srcClip.top;

		// The scale maps source units to clip pixels: a source 100 wide drawn into a clip 300 wide
		// gives scaleX 3, so a shape at x 10 lands 30 pixels into the clip.
		float scaleX = destClip.width();
		float scaleY = destClip.height();

		scaleX /= srcWidth;
		scaleY /= srcHeight;

		// save and restore wrap the clip and the transforms, so the caller's canvas state is the
		// same afterwards.
		dest.save();
		dest.clipRect(destClip);
		dest.translate(destClip.left, destClip.top);
		dest.scale(scaleX, scaleY);

		int i;
		float y;
		int vX, vY;
		float x;
		for (PixelateLayer l : layers) {
			// When no size is set, each shape is as wide as the grid step, so squares tile edge to
			// edge.
			float size = l.size == null ? l.resolution : l.size;

			// Example: srcWidth 100 and resolution 30 give 100/30 + 1 = 4.33, which truncates to
			// 4. The inclusive loop then runs j from 0 to 4, which is 5 columns and covers the
			// right edge.
			vX = (int) ((float)srcWidth / l.resolution + 1);
			vY = (int) ((float)srcHeight / l.resolution + 1);

			i = 0;

			float halfSize = (float) size / 2f;
			// The diamond's half side is size/√2/2, so once it is rotated its diagonal spans size.
			// For size 20 the half side is about 7.07, and the diagonal is 14.14 × √2 = 20.
			float halfSizeDiagonal = (size / SQRT2) / 2f;
			int xP;
			int yP;
			while (i <= vY) {
				// Centres sit half a step before each grid line, plus the layer offset. With
				// resolution 10 and offset 0, y is -5, 5, 15 and so on, so the first row lies
				// across the top edge.
				y = l.resolution * (i - 0.5f) + l.offsetY;

				// The sample point is clamped into 0..size-1 before the clip origin is added. A
				// centre outside the source, such as y -5, therefore samples the edge pixel at row
				// 0 instead of reading out of bounds.
				yP = (int) (Math.max(Math.min(y, srcHeight - 1), 0) + srcTop);

				int j = 0;
				while (j <= vX) {
					x = (j - 0.5f) * l.resolution + l.offsetX;
					xP = (int) (Math.max(Math.min(x, srcWidth - 1), 0) + srcLeft);
					paint.setColor(getPixelColor(src, xP, yP, l));

					switch (l.shape) {
						case Circle:
							// x and y are in source units; the canvas scale set above turns them
							// into destination pixels.
							dest.drawCircle(x, y, halfSize, paint);
							break;
						case Diamond:
							dest.save();
							dest.translate(x, y);
							// The rotation turns about the translated centre, so the square
							// becomes a diamond centred on x,y.
							dest.rotate(45f);
							dest.drawRect(-halfSizeDiagonal, -halfSizeDiagonal,
									halfSizeDiagonal, halfSizeDiagonal, paint);
							dest.restore();
							break;
						case Square:
							dest.drawRect(x - halfSize, y - halfSize, x + halfSize, y + halfSize, paint);
							break;
					}
					j++;
				}
				i++;
			}
		}

		dest.restore();
	}

	private static int getPixelColor (Bitmap src, int x, int y, PixelateLayer l) {
		int color = src.getPixel(x, y);

		// Counts every pixel in a square window reaching resolution pixels each way from the
		// sample point, cut to the bitmap, and keeps the colour with the highest count.
		if (l.enableDominantColor) {
			Map<Integer, Integer> colorsMap = new HashMap<>(100);

			Integer prevColor = null;
			Integer prevQty = null;
			int qty;
			for (int i = (int) Math.max(0, x - l.resolution); i < Math.min(src.getWidth(), x + l.resolution); i++) {
				for (int j = (int) Math.max(0, y - l.resolution); j < Math.min(src.getHeight(), y + l.resolution); j++) {
					Integer pixelColor = (Integer) src.getPixel(i, j);
					qty = colorsMap.containsKey(pixelColor) ? colorsMap.get(pixelColor) : 0;

					colorsMap.put(pixelColor, qty + 1);
				}
			}

			for (Map.Entry<Integer, Integer> entry : colorsMap.entrySet()) {
				// Because the test is strictly greater, a tie keeps the entry met first, and
				// HashMap iteration order decides which entry that is.
				if ((prevQty == null || entry.getValue() > prevQty)) {
					prevQty = entry.getValue();
					prevColor = entry.getKey();
				}
			}
			color = prevColor;
		}

		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		// The layer alpha scales the pixel's own alpha: 200 with l.alpha 0.5 gives 100, truncated
		// toward zero.
		int alpha = (int) (Color.alpha(color) * l.alpha);

		color = Color.argb(alpha, red, green, blue);
		return color;
	}

	public static Bitmap fromBitmap (Bitmap source, PixelateLayer ...layers) {
		// The result has the same size as the source, so render draws onto it at a scale of 1.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		render(source, result, layers);
		return result;
	}

	public static Bitmap fromAsset (AssetManager assets, String path, PixelateLayer ...layers) throws IOException {
		return fromInputStream(assets.open(path), layers);
	}

	public static Bitmap fromInputStream (InputStream in, PixelateLayer ...layers) throws IOException {
		Bitmap source = BitmapFactory.decodeStream(in);
		// This method closes the stream itself, right after decoding and before rendering.
		in.close();
		Bitmap result = fromBitmap(source, layers);
		// The decoded source is recycled because only the new result bitmap is returned.
		source.recycle();
		return result;
	}
}
