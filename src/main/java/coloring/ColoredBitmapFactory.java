package coloring;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Size;

import app.artwork.AlbumArtLoader;
import app.bitmapcache.ArtworkSize;
import app.model.Track;
import app.vinyl.DrawListener;

import com.syterel.vinylage.R;

import graphics.BitmapRecycler;
import imaging.PaintFactory;

/**
 * Builds the disc image of a multi-coloured plate for the deck: a picture disc shows the
 * track's artwork (or the theme's default artwork when the track has none) cut to a round disc;
 * a coloured plate shows its own disc image.
 */
public final class ColoredBitmapFactory {

    private ColoredBitmapFactory() {
    }

    /** Returns a new size x size bitmap with the plate's disc for this track. */
    public static Bitmap create(Context context, DrawListener plate, Track track, int size) {
        Resources resources = context.getResources();
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        if (plate.pictureDisc) {
            Bitmap art = track != null
                    ? AlbumArtLoader.getArtwork(track, new Size(size, size), ArtworkSize.Large)
                    : null;
            boolean ownArt = false;
            if (art == null) {
                int resId = BitmapRecycler.resolveResourceId(context.getTheme(),
                        R.attr.img_default_album_art);
                if (resId != 0) {
                    art = PaintFactory.decodeScaled(resources, resId, size, size);
                    ownArt = true;
                }
            }
            if (art != null) {
                drawRound(canvas, art, size);
                // Artwork from the loader belongs to its cache and is not recycled here.
                if (ownArt) {
                    BitmapRecycler.recycle(art);
                }
            }
        } else if (plate.discResId != -1) {
            Bitmap disc = PaintFactory.decodeScaled(resources, plate.discResId, size, size);
            if (disc != null) {
                canvas.drawBitmap(disc, null, new Rect(0, 0, size, size), PaintFactory.createPaint());
                BitmapRecycler.recycle(disc);
            }
        }
        return result;
    }

    /** Draws the image scaled to fill a circle of the canvas size, centre-cropped. */
    private static void drawRound(Canvas canvas, Bitmap image, int size) {
        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = Math.max((float) size / image.getWidth(), (float) size / image.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - image.getWidth() * scale) / 2f,
                (size - image.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = PaintFactory.createPaint();
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
    }
}
