package imaging;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

/**
 * Paints for drawing bitmaps smoothly, and decoding of raster images scaled to an exact size.
 */
public final class PaintFactory {

    private PaintFactory() {
    }

    /** Returns a new paint with anti-aliasing and bitmap filtering on. */
    public static Paint createPaint() {
        return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    public static Paint bitmapPaint() { return createPaint(); }

    public static Paint getBitmapPaint() { return createPaint(); }

    public static Paint defaultPaint() { return createPaint(); }

    public static Paint create() { return createPaint(); }

    /**
     * Decodes a raster drawable and scales it to exactly width x height. Returns null when the
     * resource cannot be decoded as a bitmap.
     */
    public static Bitmap decodeScaled(Resources resources, int resId, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        return scale(BitmapFactory.decodeResource(resources, resId, options), width, height);
    }

    /**
     * Decodes an image file and scales it to exactly width x height. Returns null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        return scale(BitmapFactory.decodeFile(path, options), width, height);
    }

    public static Bitmap loadScaled(Resources resources, int resId, int width, int height) { return decodeScaled(resources, resId, width, height); }

    public static Bitmap loadScaled(String path, int width, int height) { return decodeScaled(path, width, height); }

    public static Bitmap loadBitmap(Resources resources, int resId, int width, int height) { return decodeScaled(resources, resId, width, height); }

    public static Bitmap loadBitmap(String path, int width, int height) { return decodeScaled(path, width, height); }

    /**
     * Returns a new software ARGB_8888 copy of the bitmap that can be drawn on any canvas. The
     * source is recycled when {@code recycleSource} is set; otherwise it stays with the caller.
     */
    public static Bitmap prepareBitmap(Bitmap source, boolean recycleSource) {
        if (source == null) {
            return null;
        }
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, false);
        if (recycleSource && copy != null && copy != source) {
            source.recycle();
        }
        return copy;
    }

    /** The largest power-of-two step that keeps the decoded image at least the target size. */
    private static int sampleSize(int sourceWidth, int sourceHeight, int width, int height) {
        int sample = 1;
        if (sourceWidth <= 0 || sourceHeight <= 0 || width <= 0 || height <= 0) {
            return sample;
        }
        while (sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scale(Bitmap decoded, int width, int height) {
        if (decoded == null) {
            return null;
        }
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        if (decoded.getWidth() == w && decoded.getHeight() == h) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, w, h, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
