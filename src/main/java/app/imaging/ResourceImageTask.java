package app.imaging;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.logging.ErrorLogger;

/**
 * Decodes a drawable resource off the UI thread and shows it in the target view, if the view is
 * still alive. Used for the preset and label thumbnails of the grids.
 */
public final class ResourceImageTask extends AsyncTask<Integer, Void, Bitmap> {
    public final WeakReference<ImageView> target;
    private final Resources resources;

    public ResourceImageTask(ImageView view) {
        this.target = new WeakReference<>(view);
        this.resources = view.getResources();
    }

    @Override
    protected Bitmap doInBackground(Integer... resIds) {
        try {
            if (resIds.length > 0 && resIds[0] != null && resIds[0] != 0) {
                return BitmapFactory.decodeResource(resources, resIds[0]);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = target.get();
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
