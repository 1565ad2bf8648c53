package cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Size;

import java.lang.ref.WeakReference;

import app.artwork.AlbumArtLoader;
import app.bitmapcache.ArtworkSize;
import app.logging.ErrorLogger;
import app.model.Track;

/**
 * Loads the cover of the widgets' track off the main thread and hands it to the listener.
 */
public final class CoverArtLoader extends AsyncTask<Void, Void, Bitmap>
{
    /** Cover size in pixels (the medium artwork size). */
    public static final int COVER_SIZE = 250;

    /** The album whose cover was loaded last; the widgets do not load it again. */
    public static long lastAlbumId = -1;

    public CoverArtCallbacks callbacks;
    public WeakReference<Context> contextRef;
    public Track track;

    @Override
    protected Bitmap doInBackground(Void... params)
    {
        try
        {
            if (track == null)
            {
                return null;
            }
            return AlbumArtLoader.getArtwork(track, new Size(COVER_SIZE, COVER_SIZE), ArtworkSize.Medium);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        if (track != null)
        {
            lastAlbumId = track.albumId;
        }
        Context context = contextRef != null ? contextRef.get() : null;
        if (context != null && callbacks != null && callbacks.listener != null)
        {
            callbacks.listener.onCoverLoaded(context, bitmap);
        }
    }

    /** Holds the listener that receives the loaded cover. */
    public static final class CoverArtCallbacks
    {
        public CoverArtListener listener;

        public void setListener(CoverArtListener listener)
        {
            this.listener = listener;
        }
    }

    public interface CoverArtListener
    {
        void onCoverLoaded(Context context, Bitmap artwork);
    }
}
