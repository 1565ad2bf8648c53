package app.imaging;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.logging.ErrorLogger;

/**
 * Loads a grid thumbnail off the UI thread from a {@link BitmapSource} and shows it in the target
 * view, if the view is still alive.
 */
public final class ImageLoadTask extends AsyncTask<ImageLoadTask.BitmapSource, Void, Bitmap> {
    /** The view that shows the result; weak, so a pending load does not keep the row alive. */
    public WeakReference<ImageView> target;

    /** Produces the bitmap on the worker thread. */
    public interface BitmapSource {
        Bitmap load();
    }

    @Override
    protected Bitmap doInBackground(BitmapSource... sources) {
        try {
            if (sources.length > 0 && sources[0] != null) {
                return sources[0].load();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = target != null ? target.get() : null;
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
