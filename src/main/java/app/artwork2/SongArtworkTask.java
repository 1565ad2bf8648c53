/*
 * Loads artwork for an Album in the background as a typed ArtworkTask<Album>, using the size and
 * options captured at construction. The inherited onPostExecute applies the result.
 */
package app.artwork2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.widget.ImageView;

import app.artwork.AlbumArtLoader;
import async.Result;
import app.bitmapcache.ArtworkSize;
import app.core.ReferenceUtils;
import app.model.Album;

public final class SongArtworkTask extends ArtworkTask<Album> {
    public SongArtworkTask(Context context, ImageView imageView, Drawable drawable, ArtworkSize artworkSize) {
        super(context, imageView, drawable, artworkSize);
    }

    @Override
    public final Result doInBackground(Album[] array) {
        Album[] sources = (Album[]) array;
        try {
            // Only the first Album is used. A collected context yields an error Result instead of
            // a bitmap.
            if (ReferenceUtils.deref(this.contextRef) != null) {
                return new Result(AlbumArtLoader.getArtwork(sources[0], new Size(this.viewWidth, this.viewHeight), this.options));
            }
            throw new NullPointerException();
        } catch (Exception e) {
            return new Result(e);
        }
    }
}
