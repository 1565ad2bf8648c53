/*
 * Builds MatrixCursors for a ContentProvider to return: one package row, one row per vinyl, or a
 * single cell holding a string resource's text or an image resource's raw bytes. For strings and
 * images, the resource id is the last segment of the URI. Values are placed by position, so each
 * row's value order must match the column names the caller passes.
 */
package repository;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import vinyl.Vinyl;
import vinyl.VinylCatalog;

/**
 * Builds the cursors of the vinyl-pack provider: the package row, the vinyl rows, and a name or
 * image by its resource id (the number at the end of the URI).
 */
public final class PackRepository {
    /** Version of the pack protocol this provider speaks. */
    public static final int PROTOCOL_VERSION = 1;
    /** Id of the "nebula" pack. */
    public static final int PACK_ID = 1;

    public final VinylCatalog catalog;

    public PackRepository(VinylCatalog catalog) {
        this.catalog = catalog;
    }

    public static Cursor packageCursor(ContentProvider provider, String[] columns) throws Exception {
        Context context = provider.getContext();
        // getPackageInfo is declared to throw when the package is missing, which is why this
        // method declares Exception.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(new Object[]{
            PROTOCOL_VERSION,
            PACK_ID,
            context.getPackageName(),
            info.versionName,
            (int) PackageInfoCompat.getLongVersionCode(info),
            context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()
        });
        return cursor;
    }

    public static Cursor vinylsCursor(ArrayList<Vinyl> vinyls, String[] columns) {
        MatrixCursor cursor = new MatrixCursor(columns, vinyls.size());
        for (Vinyl v : vinyls) {
            // isNew goes in as 1 or 0, because cursor columns have no boolean type.
            cursor.addRow(new Object[]{
                v.id, v.name, v.style, v.type, v.speed, v.imagePreview, v.imageBackground,
                v.imageMovable, v.imageForeground, v.shineFactor, v.reflectionFactor, v.isNew ? 1 : 0
            });
        }
        return cursor;
    }

    /** The text of string resource {@code /strings/<id>}. */
    public static Cursor stringsCursor(ContentProvider provider, Uri uri, String[] columns) {
        // A last segment that is not a number makes parseInt throw NumberFormatException, for
        // example /strings/abc.
        int id = Integer.parseInt(uri.getLastPathSegment());
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(new Object[]{provider.getContext().getString(id)});
        return cursor;
    }

    /** The encoded bytes of image resource {@code /images/<id>}. */
    public static Cursor imagesCursor(ContentProvider provider, Uri uri, String[] columns) throws IOException {
        int id = Integer.parseInt(uri.getLastPathSegment());
        Resources resources = provider.getContext().getResources();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed even if a read throws.
        try (InputStream in = resources.openRawResource(id)) {
            byte[] buffer = new byte[8192];
            int n;
            // The image is copied whole into memory, 8 KB at a time; a 20000-byte image takes
            // reads of 8192, 8192 and 3616 bytes, then read returns -1 and the loop ends.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(new Object[]{bytes.toByteArray()});
        return cursor;
    }
}
