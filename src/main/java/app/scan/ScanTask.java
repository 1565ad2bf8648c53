package app.scan;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.ArrayList;
import java.util.HashSet;

import app.logging.ErrorLogger;

/**
 * Asks the media scanner to scan the given files again, so the media store is in step with them
 * (a file that is gone is dropped from it). Mode 1 is the start-up rescan of the files the stored
 * playlists refer to.
 */
public final class ScanTask implements Runnable {
    public final Context context;
    public final int mode;
    public final HashSet<String> paths;

    public ScanTask(Context context, int mode, HashSet<String> paths) {
        this.context = context;
        this.mode = mode;
        this.paths = paths;
    }

    @Override
    public void run() {
        try {
            ArrayList<String> files = new ArrayList<>();
            for (String path : paths) {
                if (path != null) {
                    files.add(path);
                }
            }
            if (!files.isEmpty()) {
                MediaScannerConnection.scanFile(context, files.toArray(new String[0]), null, null);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
