package com.syterel.vinylage.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCompatibilityWalFlags;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * A small MediaStore for Robolectric: a ContentProvider under the authority "media" that answers
 * the MediaStore queries the program makes (Audio.Media, Albums, Artists, an artist's albums,
 * Genres, a genre's members, and Files) from an in-memory SQLite database, so that the program's
 * own selections and sort orders run for real. Albums, artists and genres are views over the
 * audio rows, as on Android 11 and later. Like the device's MediaStore it serves each row's file
 * (openFile) and knows a WAV file's duration.
 */
public class FakeMediaStore extends ContentProvider {
    /** Path pattern, table or view, and the extra selection on the id at the pattern's "#". */
    private static final String[][] ROUTES = {
        {"*/file", "files", null},
        {"*/file/#", "files", "_id = ?"},
        {"*/audio/media", "audio", null},
        {"*/audio/media/#", "audio", "_id = ?"},
        {"*/audio/albums", "albums", null},
        {"*/audio/artists", "artists", null},
        {"*/audio/artists/#/albums", "albums", "_id IN (SELECT album_id FROM audio WHERE artist_id = ?)"},
        {"*/audio/genres", "genres", null},
        {"*/audio/genres/#/members", "audio", "genre_id = ?"},
    };
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final Map<String, String> MIME = Map.of("mp3", "audio/mpeg", "m4a", "audio/mp4",
            "ogg", "audio/ogg", "flac", "audio/flac", "wav", "audio/x-wav", "wma", "audio/x-ms-wma",
            "m3u", "audio/x-mpegurl", "m3u8", "audio/x-mpegurl", "pls", "audio/x-scpls");

    static {
        for (int i = 0; i < ROUTES.length; i++) MATCHER.addURI(MediaStore.AUTHORITY, ROUTES[i][0], i);
    }

    private SQLiteDatabase db;
    /** The store installed before the Application exists, to be given its context. */
    private static FakeMediaStore unattached;

    /**
     * Gives the store installed for this start the Application's context and its authority, as
     * Android does when it registers a provider: the provider's own checks read them when a file
     * is opened. AppStart calls it once the Application is created.
     */
    public static void attach(Context context) {
        if (unattached == null) return;
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        info.exported = true;
        unattached.attachInfo(context, info);
        unattached = null;
    }

    /** Creates an empty store and registers it as the provider of the authority "media". */
    public static FakeMediaStore install() {
        // Robolectric's own FakeMediaProvider (one files table) would replace this store when the
        // Application is created after it.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        FakeMediaStore store = new FakeMediaStore();
        store.onCreate();
        unattached = store;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        if (db != null) return true;
        // Settles SQLite's settings without reading them through the Application, so that the
        // store can be filled before the program's Application is created.
        SQLiteCompatibilityWalFlags.init(null);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, media_type INTEGER, is_music INTEGER DEFAULT 0, title TEXT,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, genre TEXT,"
                + " genre_id INTEGER, duration INTEGER, year INTEGER, track INTEGER)");
        db.execSQL("CREATE VIEW audio AS SELECT *, lower(title) AS title_key, lower(artist) AS artist_key,"
                + " lower(album) AS album_key FROM files WHERE media_type = 2");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist,"
                + " artist_id, NULL AS album_art, COUNT(*) AS numsongs, MIN(year) AS minyear,"
                + " MAX(year) AS maxyear FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
                + " WHERE genre_id IS NOT NULL GROUP BY genre_id");
        return true;
    }

    /**
     * Adds a file as the media scanner would and returns its row id. An audio file is music with
     * the title, artist, album, genre, year, track and duration of its tags (MP3 files, read by
     * mp3agic), else its file name, "&lt;unknown&gt;" and its folder's name; a playlist file
     * (.m3u, .m3u8, .pls) is a file of media type playlist.
     */
    public long add(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        boolean playlist = ext.startsWith("m3u") || ext.equals("pls");
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", name);
        v.put("mime_type", MIME.getOrDefault(ext, "application/octet-stream"));
        v.put("media_type", playlist ? MediaStore.Files.FileColumns.MEDIA_TYPE_PLAYLIST
                : MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        if (!playlist) {
            v.put("is_music", 1);
            v.put("artist", MediaStore.UNKNOWN_STRING);
            v.put("album", file.getAbsoluteFile().getParentFile().getName());
            if (ext.equals("mp3")) readTags(file, v);
            if (ext.equals("wav") && MediaLength.of(file) >= 0) v.put("duration", MediaLength.of(file));
        }
        return add(v);
    }

    /**
     * Adds a row of the given columns, giving it the artist, album and genre ids of the rows that
     * share those names (or new ones), and returns its row id.
     */
    public long add(ContentValues v) {
        for (String key : new String[] {"artist", "album", "genre"}) {
            if (v.getAsString(key) == null) continue;
            v.put(key + "_id", DatabaseUtils.longForQuery(db, "SELECT COALESCE(MIN(" + key + "_id),"
                    + " (SELECT IFNULL(MAX(" + key + "_id), 0) + 1 FROM files)) FROM files WHERE "
                    + key + " = ?", new String[] {v.getAsString(key)}));
        }
        return db.insert("files", null, v);
    }

    private static void readTags(File file, ContentValues v) {
        try {
            Mp3File mp3 = new Mp3File(file.getPath());
            v.put("duration", mp3.getLengthInMilliseconds());
            ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
            if (tag == null) return;
            String[][] tags = {{"title", tag.getTitle()}, {"artist", tag.getArtist()},
                    {"album", tag.getAlbum()}, {"genre", tag.getGenreDescription()}};
            for (String[] t : tags) if (t[1] != null && !t[1].isBlank()) v.put(t[0], t[1].trim());
            v.put("year", number(tag.getYear()));
            v.put("track", number(tag.getTrack()));
        } catch (Exception unreadable) {
            // mp3agic found no MPEG frames or tags: the name-based columns stay.
        }
    }

    /** Writes a WAV file of ms of an 8 kHz mono tone, as a test's music. */
    public static File writeWav(File file, int ms) throws IOException {
        int frames = ms * 8;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + frames * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + frames * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(frames * 2);
        for (int i = 0; i < frames; i++) wav.putShort((short) (20000 * Math.sin(i / 4.0)));
        java.nio.file.Files.write(file.toPath(), wav.array());
        return file;
    }

    /** Whether the row is an audio file (not a playlist). */
    public boolean isAudio(long id) {
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM audio WHERE _id = ?", new String[] {"" + id}) > 0;
    }

    /** The content URI of the file's row (added first if it is not there): an audio one or a file one. */
    public Uri uriOf(File file) {
        long id = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(_id), -1) FROM files WHERE _data = ?",
                new String[] {file.getAbsolutePath()});
        if (id < 0) id = add(file);
        return ContentUris.withAppendedId(isAudio(id) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external"), id);
    }

    private static int number(String text) {
        Matcher m = Pattern.compile("\\d{1,9}").matcher(text == null ? "" : text);
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        int route = MATCHER.match(uri);
        if (route < 0) return null;
        if (ROUTES[route][2] != null) {
            selection = DatabaseUtils.concatenateWhere(selection, ROUTES[route][2]);
            args = DatabaseUtils.appendSelectionArgs(args, new String[] {uri.getPathSegments().get(java.util.Arrays.asList(ROUTES[route][0].split("/")).indexOf("#"))});
        }
        return db.query(ROUTES[route][1], projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, add(new ContentValues(values)));
    }

    /** The row's file, read-only, as the device's MediaStore serves it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor row = query(uri, new String[] {"_data"}, null, null, null)) {
            if (row != null && row.moveToFirst()) path = row.getString(0);
        }
        if (path == null) throw new FileNotFoundException("No file for " + uri);
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return row != null && row.moveToFirst() && uri.getLastPathSegment().matches("\\d+") ? row.getString(0) : null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("FakeMediaStore: update");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("FakeMediaStore: delete");
    }
}
