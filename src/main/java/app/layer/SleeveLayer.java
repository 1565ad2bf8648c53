package app.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Size;

import com.syterel.vinylage.R;

import app.artwork.AlbumArtLoader;
import app.bitmapcache.ArtworkSize;
import app.model.Track;
import graphics.BitmapRecycler;
import imaging.PaintFactory;

/**
 * The record sleeve of a share image: the track's album art, or the theme's default art, in a box
 * given as fractions of the image size.
 */
public class SleeveLayer {
    public final int width;
    public final int height;
    public double x, y, w, h;
    /** The theme's art for tracks without their own; loaded by applyTheme. */
    public Bitmap defaultArt;

    public SleeveLayer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The box, each value a fraction of the image width (x, w) or height (y, h). */
    public void setBounds(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public Rect bounds() {
        int left = (int) (width * x);
        int top = (int) (height * y);
        return new Rect(left, top, left + (int) (width * w), top + (int) (height * h));
    }

    public void applyTheme(Context context) {
        BitmapRecycler.recycle(defaultArt);
        int resId = BitmapRecycler.resolveResourceId(context.getTheme(), R.attr.img_default_album_art);
        defaultArt = resId != 0 ? BitmapFactory.decodeResource(context.getResources(), resId) : null;
    }

    public void draw(Context context, Canvas canvas, Track track) {
        Rect box = bounds();
        if (box.width() <= 0 || box.height() <= 0) {
            return;
        }
        Bitmap art = track != null
                ? AlbumArtLoader.getArtwork(track, new Size(box.width(), box.height()), ArtworkSize.Uncached)
                : null;
        if (art != null) {
            canvas.drawBitmap(art, null, box, PaintFactory.createPaint());
            art.recycle();
        } else if (defaultArt != null && !defaultArt.isRecycled()) {
            canvas.drawBitmap(defaultArt, null, box, PaintFactory.createPaint());
        }
    }

    /** Draws a cover with its top left corner at (left, top), turned by angle degrees about it. */
    public void drawSleeve(Canvas canvas, Bitmap cover, int left, int top, double angle) {
        if (cover == null || cover.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.rotate((float) angle, left, top);
        canvas.drawBitmap(cover, left, top, PaintFactory.createPaint());
        canvas.restore();
    }

    public void dispose() {
        BitmapRecycler.recycle(defaultArt);
        defaultArt = null;
    }
}
