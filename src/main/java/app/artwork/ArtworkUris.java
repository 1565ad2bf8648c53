package app.artwork;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import app.logging.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns content and file URIs into paths that can be read as files. A content URI without a
 * readable path can be copied into the app's cache folder (files/cache), which AppUtil empties at
 * start-up.
 */
public final class ArtworkUris {

    private ArtworkUris() {
    }

    /**
     * Returns a readable local path for the URI, or null. A file URI gives its path. A content
     * URI gives the file path the provider reports when that file can be read; otherwise, when
     * {@code copy} is set, the content is copied to files/cache under {@code fileName} (or the
     * provider's display name) and the copy's path is returned.
     */
    public static String resolve(Context context, Uri uri, boolean copy, String fileName) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }

        String dataPath = null;
        String displayName = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    dataPath = cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!TextUtils.isEmpty(dataPath)
                && (Build.VERSION.SDK_INT < 29 || new File(dataPath).canRead())) {
            return dataPath;
        }
        if (!copy) {
            return dataPath;
        }

        String name = !TextUtils.isEmpty(fileName) ? fileName
                : !TextUtils.isEmpty(displayName) ? displayName
                : uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(uri.hashCode());
        }
        // Only the last segment of the name is used, so the copy stays inside the cache folder.
        name = new File(name).getName();
        File directory = new File(context.getFilesDir() + "/cache");
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        File target = new File(directory, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }

    public static String buildUri(Context context, Uri uri, boolean copy, String fileName) { return resolve(context, uri, copy, fileName); }

    public static String resolvePath(Context context, Uri uri, boolean copy, String fileName) { return resolve(context, uri, copy, fileName); }

    public static String resolveLocalPath(Context context, Uri uri, boolean copy, String fileName) { return resolve(context, uri, copy, fileName); }

    public static String getFilePath(Context context, Uri uri, boolean copy, String fileName) { return resolve(context, uri, copy, fileName); }

    public static String buildArtwork(Context context, Uri uri, boolean copy, String fileName) { return resolve(context, uri, copy, fileName); }

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void cleanDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
            file.delete();
        }
    }
}
