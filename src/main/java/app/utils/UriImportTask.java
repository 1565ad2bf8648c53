package app.utils;

import app.artwork.ArtworkUris;
import app.audio.MediaItem;
import app.logging.ErrorLogger;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

// imports a uri on a worker thread and hands the result to the main thread
public final class UriImportTask implements Runnable {
    /**
     * The context is kept for the whole worker run, and the import handler uses it afterwards.
     */
    public final Context context;
    public final Uri uri;
    public final String fileName;

    public UriImportTask(Context context, Uri uri, String fileName) {
        this.context = context;
        this.uri = uri;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        Context ctx = context;
        Uri uri = this.uri;
        String fileName = this.fileName;

        // Any failure while building the item is logged, and the progress UI is still hidden, so
        // the loading state never stays on.
        try {
            MediaItem item = new MediaItem(uri, 0, ArtworkUris.buildArtwork(ctx, uri, true, fileName));

            // handle the result on the main thread
            ImportResultTask task = new ImportResultTask(item, ctx, uri);
            // Both outcomes are posted to the main looper because they touch UI state from a
            // worker thread.
            new Handler(Looper.getMainLooper()).post(task);
        } catch (Exception e) {
            ErrorLogger.log(e);

            // Hide progress
            ProgressHideTask hide = new ProgressHideTask();
            new Handler(Looper.getMainLooper()).post(hide);
        }
    }
}
