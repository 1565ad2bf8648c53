package app.showcase;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.logging.ErrorLogger;
import app.utils.ImportUtils;
import app.utils.UriImportTask;

/**
 * Handles the result of the file picker (request code 3897): every picked playlist or audio file
 * is imported on a worker thread, as an "Open with" intent is.
 */
public final class ActivityResultHandler {

    private ActivityResultHandler() {
    }

    /** Starts one import per picked uri; the picker puts one uri in data, several in clip data. */
    public static void handle(Activity activity, Intent data) {
        if (data == null) {
            return;
        }
        try {
            Context context = activity.getApplicationContext();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    startImport(context, clipData.getItemAt(i).getUri(), i);
                }
            } else if (data.getData() != null) {
                startImport(context, data.getData(), 0);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static void startImport(Context context, Uri uri, int index) {
        if (uri == null) {
            return;
        }
        ImportUtils.setLoadingState(true);
        // The index keeps the names of files picked together apart.
        String tag = "import_" + System.currentTimeMillis() + "_" + index;
        new Thread(new UriImportTask(context, uri, tag)).start();
    }
}
