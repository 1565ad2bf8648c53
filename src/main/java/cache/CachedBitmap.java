package cache;

import android.graphics.Bitmap;

import graphics.BitmapRecycler;

import app.render.Disposable;

/**
 * The current cover bitmap with the key it was made for, shared between the player and the deck
 * label.
 */
public class CachedBitmap implements Disposable {
    public Bitmap bitmap;
    public final long id;

    public CachedBitmap(Bitmap bitmap, long id) {
        this.bitmap = bitmap;
        this.id = id;
    }

    @Override
    public void dispose() {
        BitmapRecycler.recycle(bitmap);
        bitmap = null;
    }
}
