package tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import graphics.BitmapRecycler;
import ui.bitmap.ThemedBitmaps;

/**
 * Cell tiles of the wheel meters, rendered from theme drawables. The first column's tiles are
 * used as drawn; the second column's tiles are the same drawables turned a quarter turn.
 */
public final class TileLoader {

    private TileLoader() {
    }

    /** Returns the theme drawable for {@code attr} as a width x height tile, or null. */
    public static Bitmap loadPrimaryTile(Context context, int attr, int width, int height) {
        return ThemedBitmaps.load(context, attr, width, height);
    }

    /**
     * Returns the theme drawable for {@code attr} rendered at width x height and turned 90
     * degrees, so the result is height wide and width tall; null when the theme has none.
     */
    public static Bitmap loadSecondaryTile(Context context, int attr, int width, int height) {
        Bitmap tile = ThemedBitmaps.load(context, attr, width, height);
        if (tile == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);
        Bitmap rotated = Bitmap.createBitmap(tile, 0, 0, tile.getWidth(), tile.getHeight(),
                matrix, true);
        if (rotated != tile) {
            BitmapRecycler.recycle(tile);
        }
        return rotated;
    }
}
