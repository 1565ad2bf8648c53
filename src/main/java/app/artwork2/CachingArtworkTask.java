/*
 * Loads artwork for a Track in the background and shows it like ArtworkTask, and it can also
 * publish a copy through ThemeDrawables.setCurrent. doInBackground stores the track in song, and
 * onPostExecute later passes it to cacheBitmap, so cacheBitmap sees the track this task loaded.
 * Publishing happens only when cacheEnabled is set before the result arrives and the target view
 * still exists.
 */
package app.artwork2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.widget.ImageView;

import app.artwork.AlbumArtLoader;
import async.Result;
import app.bitmapcache.ArtworkSize;
import app.core.ReferenceUtils;
import cache.CachedBitmap;
import app.logging.ErrorLogger;
import app.model.Track;
import app.theme.ThemeDrawables;

public class CachingArtworkTask extends ArtworkTask<Track> {
    public Track song;
    /**
     * Off by default. While false, cacheBitmap does nothing at all, not even clearing the current
     * entry.
     */
    public boolean cacheEnabled = false;

    public CachingArtworkTask(Context context, ImageView imageView, Drawable drawable, ArtworkSize artworkSize) {
        super(context, imageView, drawable, artworkSize);
    }

    @Override
    public void onPostExecute(Result result) {
        try {
            if (result.error != null) {
                ErrorLogger.log(result.error);
                return;
            }
            Bitmap bitmap = (Bitmap) result.value;
            ImageView imageView = (ImageView) ReferenceUtils.deref(this.viewRef);
            if (imageView != null) {
                imageView.setImageBitmap((Bitmap) null);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    // Returning here skips the placeholder branch, so each result leads to one
                    // cacheBitmap call.
                    cacheBitmap(bitmap, this.song);
                    return;
                }
                imageView.setImageDrawable(this.placeholder);
                // A missing bitmap clears the published entry rather than leaving an older track's
                // artwork there.
                cacheBitmap(null, this.song);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // Publishes a copy of the loaded artwork, keyed by the track's album
    public final void cacheBitmap(Bitmap bitmap, Track track) {
        if (this.cacheEnabled) {
            // A recycled bitmap can't be copied, so it is treated the same as no bitmap.
            if (bitmap == null || bitmap.isRecycled()) {
                ThemeDrawables.setCurrent(null);
                return;
            }
            // The copy is immutable and separate from the bitmap shown in the view. It is keyed by
            // the hash of the track's album string, so tracks with the same album name share a
            // key.
            ThemeDrawables.setCurrent(new CachedBitmap(bitmap.copy(bitmap.getConfig(), false), track.album.hashCode()));
        }
    }

    @Override
    public final Result doInBackground(Track[] array) {
        Track[] sources = (Track[]) array;
        try {
            if (ReferenceUtils.deref(this.contextRef) != null) {
                Track track = sources[0];
                // Written on the background thread and read later by onPostExecute.
                this.song = track;
                return new Result(AlbumArtLoader.getArtwork(track, new Size(this.viewWidth, this.viewHeight), this.options));
            }
            throw new NullPointerException();
        } catch (Exception e) {
            return new Result(e);
        }
    }
}
