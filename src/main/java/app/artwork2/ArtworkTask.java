/*
 * Base for background artwork loads. A subclass's doInBackground produces a Result holding either
 * a Bitmap or an error, and onPostExecute applies it on the main thread to the ImageView if that
 * view still exists. The context and view are held weakly, so a pending task does not keep them
 * reachable. The target size is read from the view once, when the task is built.
 */
package app.artwork2;

import app.core.ReferenceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import async.Result;
import app.bitmapcache.ArtworkSize;
import app.logging.ErrorLogger;

import java.lang.ref.WeakReference;

public abstract class ArtworkTask<Params> extends AsyncTask<Params, Void, Result<Bitmap>> {
    public final WeakReference<Context> contextRef;
    public final WeakReference<ImageView> viewRef;
    public final Drawable placeholder;
    public final ArtworkSize options;
    
    /**
     * Both stay 0 when no view is given, or when the view has not been laid out yet at
     * construction.
     */
    public int viewWidth;
    public int viewHeight;

    public ArtworkTask(Context context, ImageView imageView, Drawable drawable, ArtworkSize artworkSize) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(imageView);
        if (imageView != null) {
            this.viewWidth = imageView.getWidth();
            this.viewHeight = imageView.getHeight();
        }
        this.placeholder = drawable;
        this.options = artworkSize;
    }
    
	@Override
    public void onPostExecute(Result<Bitmap> result) {
        try {
			// An error result is only logged, and the view keeps whatever it showed before.
			if (result.error != null) {
                ErrorLogger.log(result.error);
			} else {
                Bitmap bitmap = result.value;
                // If the view was collected while the task ran, the result is dropped.
                ImageView imageView = (ImageView) ReferenceUtils.deref(this.viewRef);
			    if (imageView != null) {
                    imageView.setImageBitmap(null);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(this.placeholder);
                    }
                }
            }
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
