/*
 * Keeps a turntable's three prebuilt layer bitmaps (base, disc and overlay) and a rotation matrix,
 * rebuilding them when a track is bound and releasing them on dispose. onBind recreates the label
 * and tonearm images and then asks the subclass for each layer. For picture discs it may also
 * start a background task that fetches artwork and rebuilds the disc. The disc bitmap is replaced
 * under the object's lock in refreshDiscBitmap, onBind and the task's completion, so a draw that
 * also holds the lock sees either the old or the new bitmap.
 */
package app.deck.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Size;

import java.lang.ref.WeakReference;

import app.artwork.AlbumArtLoader;

import app.bitmapcache.ArtworkSize;

import app.core.ReferenceUtils;

import app.theme.ThemeDrawables;

import async.Result;

import graphics.BitmapRecycler;

import cache.CachedBitmap;

import app.model.Track;

import app.model.RecordFormat;

import app.logging.ErrorLogger;

/** Base for turntable views that use bitmap-based disc rendering.
 *  Template method pattern: subclasses provide loadImages/createSleeveBitmap/
 *  createOverlayBitmap/createDiscBitmap. */
public abstract class TurntableBitmapBase extends TurntableBase {

    public Bitmap baseBitmap;
    public Bitmap discBitmap;
    public Bitmap tonearmBitmap;

    public Matrix rotationMatrix;

    /**
     * Called by onBind before the layers are built.
     */
    protected abstract void loadImages();

    protected abstract Bitmap createSleeveBitmap(Resources res);

    protected abstract Bitmap createOverlayBitmap(Resources res);

    protected abstract Bitmap createDiscBitmap(Resources res);

    @Override
    public final void refreshDiscBitmap() {
        // The lock guards discBitmap against the swap done by BitmapLoadTask and against drawing.
        synchronized (this) {
            if (discImage != null && drawListener != null) {
                // A single's label is 850/1010 of the LP label size
                double labelScale = drawListener.format == RecordFormat.Single7 ? scale * 0.8415841584158416 : scale;
                // The label is rebuilt with the labelDiameter from the last onSizeChanged, and the
                // old label bitmap is recycled first.
                BitmapRecycler.recycle(discImage.bitmap);
                discImage.bitmap = LabelRenderer.createLabelBitmap(context, labelDiameter, labelScale, sleeve, track);
            }
            BitmapRecycler.recycle(discBitmap);
            discBitmap = createDiscBitmap(context.getResources());
        }
    }

    @Override
    public void onBind(Track track) {
        // Stored before anything is built, because label and disc creation read track.
        this.track = track;

        Resources res = context.getResources();

        // Recycles the previous layers; an overriding subclass also recycles its extra bitmaps
        // here.
        releaseBitmaps();

        if (discImage != null && drawListener != null) {
            // A single's label is 850/1010 of the LP label size
            double labelScale = drawListener.format == RecordFormat.Single7 ? scale * 0.8415841584158416 : scale;
            BitmapRecycler.recycle(discImage.bitmap);
            discImage.bitmap = LabelRenderer.createLabelBitmap(context, labelDiameter, labelScale, sleeve, this.track);
        }

        // TurntableDrawable runs setImages here, which needs the tonearm sizes from onSizeChanged.
        loadImages();

        rotationMatrix = new Matrix();
        baseBitmap = createSleeveBitmap(res);

        synchronized (this) {
            discBitmap = createDiscBitmap(res);
        }
        tonearmBitmap = createOverlayBitmap(res);

        // The artwork fetch runs only for an LP12PictureDisc with a track, and is skipped while
        // the cached pending bitmap is unrecycled and keyed to this artist's hash.
        if (hasRecord() && this.track != null &&
                drawListener.format == RecordFormat.LP12PictureDisc) {
            // String hashCode widened to long, matching how the task keys its cache entry.
            long artistHash = this.track.artist.hashCode();
            if (ThemeDrawables.pending == null ||
                    ThemeDrawables.pending.bitmap == null ||
                    ThemeDrawables.pending.bitmap.isRecycled() ||
                    ThemeDrawables.pending.id != artistHash) {
                // Artwork is requested at the size of the disc bitmap just built.
                new BitmapLoadTask(context,
                        new Size(discBitmap.getWidth(), discBitmap.getHeight()))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, track);
            }
        }
    }

    /** Unregisters this drawable and releases all bitmap resources. */
    @Override
    public final void dispose() {
        // After the nulling below, shouldDrawLabel is false and the tonearm is skipped by sizing,
        // image loading and hit tests.
        ThemeDrawables.listeners.remove(this);

        if (discImage != null) {
            BitmapRecycler.recycle(discImage.bitmap);
            discImage = null;
        }

        if (tonearm != null) {
            tonearm.recycleBitmaps();
            tonearm = null;
        }

        releaseBitmaps();
    }

    /**
     * Bitmaps are recycled but the fields keep their references, so onBind must rebuild the layers
     * before the next draw.
     */
    public void releaseBitmaps() {
        BitmapRecycler.recycle(baseBitmap);
        BitmapRecycler.recycle(discBitmap);
        BitmapRecycler.recycle(tonearmBitmap);

        if (rotationMatrix != null) {
            rotationMatrix.reset();
            rotationMatrix = null;
        }
    }

    /**
     * Fetches album artwork off the UI thread, caches it in ThemeDrawables.pending keyed by artist
     * hash, and builds a replacement disc bitmap that onPostExecute swaps in.
     */
    public final class BitmapLoadTask extends AsyncTask<Track, Void, Result<Bitmap>> {
        public final WeakReference<Context> contextRef;
        public final Size size;

        public BitmapLoadTask(Context context, Size size) {
            // Held weakly, so a pending task does not keep the context alive.
            contextRef = new WeakReference<>(context);
            this.size = size;
        }

        @Override
        protected Result<Bitmap> doInBackground(Track... tracks) {
            try {
                // Half-second delay before loading; an interrupt lands in the catch and is
                // reported as an error.
                Thread.sleep(500);

                Context context = (Context) ReferenceUtils.dereference(contextRef);
                if (context != null) {
                    Track track = tracks[0];
                    Bitmap bitmap = AlbumArtLoader.getArtwork(
                            track, size, ArtworkSize.Uncached);
                    // Cached first, so a later onBind for the same artist finds it and starts no
                    // new fetch.
                    ThemeDrawables.pending = new CachedBitmap(bitmap, track.artist.hashCode());

                    return new Result<>(TurntableBitmapBase.this.createDiscBitmap(
                            TurntableBitmapBase.this.context.getResources()));
                }
                // A cleared context becomes an error Result, which onPostExecute logs.
                throw new NullPointerException();
            } catch (Exception e) {
                return new Result<>(e);
            }
        }

        @Override
        protected void onPostExecute(Result<Bitmap> result) {
            try {
                if (result.error != null) {
                    ErrorLogger.log(result.error);
                    return;
                }
                // Swaps under the same lock used by refreshDiscBitmap and onBind, then requests
                // one redraw.
                synchronized (TurntableBitmapBase.this) {
                    BitmapRecycler.recycle(discBitmap);
                    discBitmap = result.value;
                }
                if (TurntableBitmapBase.this.view != null) {
                    try {
                        TurntableBitmapBase.this.view.startRunOnce();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
