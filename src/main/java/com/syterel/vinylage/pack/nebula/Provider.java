/*
 * Serves read-only pack data to other apps through Android's content provider interface. The
 * static URI matcher maps each path to an integer code, and both getType and query switch on that
 * code. query routes each code to a static PackRepository builder, which turns the vinyl catalog,
 * package details, strings or images into a cursor with the column set from Contract. insert,
 * update and delete change nothing.
 */
package com.syterel.vinylage.pack.nebula;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import app.logging.ErrorLogger;
import repository.PackRepository;
import vinyl.Vinyl;
import vinyl.VinylCatalog;

public class Provider extends ContentProvider {

    /**
     * Android routes content URIs to this provider by authority, so the matcher only recognises
     * URIs whose authority equals this value.
     */
    private static final String AUTHORITY = "com.syterel.vinylage.pack.nebula.provider";

    /**
     * These codes only need to be distinct, so that the matcher result picks one branch in getType
     * and query.
     */
    private static final int PACKAGE = 1;

    private static final int VINYLS = 2;

    private static final int VINYL = 3;

    private static final int STRINGS = 4;

    private static final int IMAGES = 5;

    public static final UriMatcher uriMatcher;

    static {
        // Any URI not registered below matches as NO_MATCH, which falls to the default branch in
        // getType and returns null from query.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(AUTHORITY, "package", PACKAGE);

        uriMatcher.addURI(AUTHORITY, "vinyls", VINYLS);

        // The # wildcard accepts only a numeric segment, so vinyls/2 matches VINYL but vinyls/abc
        // matches nothing.
        uriMatcher.addURI(AUTHORITY, "vinyls/#", VINYL);

        uriMatcher.addURI(AUTHORITY, "strings/#", STRINGS);

        uriMatcher.addURI(AUTHORITY, "images/#", IMAGES);
    }

    public PackRepository repository;

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes are not supported, so the call reports zero affected rows.
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        // Collection paths get a dir type and single-record paths get an item type, for example
        // vinyls/2 yields vnd.android.cursor.item/vnd.<authority>.vinyls.
        switch (uriMatcher.match(uri)) {
            case PACKAGE:
                return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + ".package";

            case VINYLS:
                return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + ".vinyls";

            case VINYL:
                return "vnd.android.cursor.item/vnd." + uri.getAuthority() + ".vinyls";

            case STRINGS:
                return "vnd.android.cursor.item/vnd." + uri.getAuthority() + ".strings";

            case IMAGES:
                return "vnd.android.cursor.item/vnd." + uri.getAuthority() + ".images";

            default:
                return null;
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        repository = new PackRepository(new VinylCatalog());

        // Returning true tells the system the provider loaded.
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ErrorLogger.debug("query uri = " + uri.toString());

        // Any exception while building a cursor is logged and the caller gets null instead of a
        // crash.
        try {
            switch (uriMatcher.match(uri)) {
                case PACKAGE:
                    return PackRepository.packageCursor(this, Contract.PackageColumns.COLUMNS);

                case VINYLS:
                    return PackRepository.vinylsCursor(VinylCatalog.getVinyls(), Contract.VinylColumns.COLUMNS);

                case VINYL: {
                    // A digit string too large for an int throws NumberFormatException, which the
                    // catch below turns into a null result.
                    int index = Integer.parseInt(uri.getLastPathSegment());
                    ArrayList<Vinyl> vinyls = VinylCatalog.getVinyls();
                    ArrayList<Vinyl> selected = new ArrayList<>();
                    // Only a single vinyl at a valid index is returned; otherwise the cursor is empty
                    if (index >= 0 && index < vinyls.size()) {
                        selected.add(vinyls.get(index));
                    }
                    return PackRepository.vinylsCursor(selected, Contract.VinylColumns.COLUMNS);
                }

                case STRINGS:
                    return PackRepository.stringsCursor(this, uri, Contract.StringColumns.COLUMNS);

                case IMAGES:
                    return PackRepository.imagesCursor(this, uri, Contract.ImageColumns.COLUMNS);
            }
        } catch (Exception e) {
            ErrorLogger.error(e);
        }

        // Reached when no case matched or after a logged exception.
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not supported, so zero rows are reported.
        return 0;
    }
}
