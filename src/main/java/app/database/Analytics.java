/*
 * Stores and reads the app's SQLite data through one SQLiteOpenHelper: the saved play queue, named
 * user playlists with their tracks, and a log of playback events. Schema creation and every
 * upgrade both go through PlaybackUtils.upgradeDatabase, so a fresh install and an old database
 * end at the same version. Track lists are written inside a transaction and read back by
 * readTracks, which orders rows by _id, so insertion order is play order. Each public method opens
 * the database, does its work and closes it in a finally block, so no handle is kept between
 * calls.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import ads.profile.MediaUtils;

import app.model.Bounds;
import app.model.PlaybackEventType;
import app.model.Placement;
import app.model.Track;
import app.reel.PlaybackUtils;
import app.support.AppHelper;
import app.types.SourceType;

import i4.CoverPool;

import model.Playlist2;

import playlist.PlaylistEntry;

/**
 * The app's database. Table playlist holds the saved play queue, user_playlists the user's named
 * playlists and user_playlist their tracks (by _list_id), user_eq_presets the equalizer presets
 * and playback_statistic the play log that ranks the recent albums.
 */
public class Analytics extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "vinylage.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new versions on
     * existing databases, and onCreate passes it to upgradeDatabase, so both paths reach the same
     * schema.
     */
    public static final int DATABASE_VERSION = 6;

    public Analytics(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the tables of version 1, then lets upgradeDatabase add what versions 2 to 6 added, so
     * a new database has the same schema as an upgraded one.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY NOT NULL, _music_id INTEGER, _title TEXT, _album TEXT, _artist TEXT, _duration INTEGER, _year INTEGER)");
        db.execSQL("CREATE TABLE user_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, _name TEXT)");
        db.execSQL("CREATE TABLE user_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, _list_id INTEGER, _music_id INTEGER, _title TEXT, _album TEXT, _artist TEXT, _duration INTEGER, _year INTEGER)");
        PlaybackUtils.upgradeDatabase(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        PlaybackUtils.upgradeDatabase(db, oldVersion, newVersion);
    }

    /** The user's playlists, in the order they were created. */
    public ArrayList<Playlist2> loadPlaylists()
    {
        ArrayList<Playlist2> playlists = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try
        {
            // Sorting by _id gives creation order, because _id is AUTOINCREMENT and is never
            // reused.
            Cursor cursor = db.query("user_playlists", new String[]{"_id", "_name"}, null, null, null, null, "_id");
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    playlists.add(new Playlist2(cursor.getInt(0), cursor.getString(1)));
                }
                cursor.close();
            }
        }
        finally
        {
            db.close();
        }
        return playlists;
    }

    /** The user playlist with this id, or null when there is none. */
    public Playlist2 loadPlaylist(int id)
    {
        Playlist2 playlist = null;
        SQLiteDatabase db = getReadableDatabase();
        try
        {
            // The id is bound as a query argument rather than written into the selection; when
            // moveToFirst finds no row, the result stays null.
            Cursor cursor = db.query("user_playlists", new String[]{"_id", "_name"}, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    playlist = new Playlist2(cursor.getInt(0), cursor.getString(1));
                }
                cursor.close();
            }
        }
        finally
        {
            db.close();
        }
        return playlist;
    }

    /** The tracks of a user playlist, in the order they were saved. */
    public CoverPool getPlaylistTracks(int listId)
    {
        // Rows are matched on _list_id, which holds the user_playlists _id that savePlaylist
        // writes into each track row.
        return readTracks("user_playlist", "_list_id=?", new String[]{String.valueOf(listId)});
    }

    /**
     * Saves the tracks as the user playlist of this name, replacing the tracks of a playlist that
     * already has the name. Returns the playlist's id.
     */
    public int savePlaylist(String name, CoverPool tracks)
    {
        SQLiteDatabase db = getWritableDatabase();
        try
        {
            db.beginTransaction();
            try
            {
                // A result of -1 from getPlaylistId is taken to mean no playlist has this name
                // yet, so a new user_playlists row is inserted and its row id becomes the playlist
                // id.
                int id = AppHelper.getPlaylistId(db, name);
                if (id == -1)
                {
                    ContentValues values = new ContentValues();
                    values.put("_name", name);
                    id = (int) db.insertOrThrow("user_playlists", null, values);
                }
                else
                {
                    // An existing name keeps its id, and only its track rows are deleted and
                    // written again, so saving twice under one name reuses one id.
                    db.delete("user_playlist", "_list_id=?", new String[]{String.valueOf(id)});
                }
                // Tracks are inserted in list order, and the autoincrement _id carries that order
                // back out through readTracks: three tracks A, B, C get increasing _id values and
                // load back as A, B, C.
                for (int i = 0; i < tracks.size(); i++)
                {
                    ContentValues values = toValues(new PlaylistEntry(i, tracks.get(i)));
                    values.put("_list_id", id);
                    db.insertOrThrow("user_playlist", null, values);
                }
                // Without this call endTransaction rolls back, so when insertOrThrow throws, the
                // old name and tracks stay as they were.
                db.setTransactionSuccessful();
                // The return runs before both finally blocks, so the transaction ends and the
                // database closes before the caller gets the id.
                return id;
            }
            finally
            {
                db.endTransaction();
            }
        }
        finally
        {
            db.close();
        }
    }

    /** The saved play queue, in queue order. */
    public CoverPool loadQueue()
    {
        return readTracks("playlist", null, null);
    }

    /** Replaces the saved play queue with these tracks. */
    public void saveQueue(CoverPool tracks)
    {
        SQLiteDatabase db = getWritableDatabase();
        try
        {
            db.beginTransaction();
            try
            {
                // The old queue is deleted inside the same transaction, so an empty list leaves an
                // empty queue and a failed insert restores the old one.
                db.delete("playlist", null, null);
                for (int i = 0; i < tracks.size(); i++)
                {
                    MediaUtils.insertPlaylistEntry(new PlaylistEntry(i, tracks.get(i)), db);
                }
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
        finally
        {
            db.close();
        }
    }

    /** Adds one row to the play log, stamped with the current time. */
    public void logEvent(Placement event)
    {
        ContentValues values = new ContentValues();
        // Wall-clock milliseconds, which loadBounds compares with MAX to find the latest start of
        // each album.
        values.put("_timestamp", System.currentTimeMillis());
        // The ordinal of event.owner is stored, and loadBounds matches it against
        // PlaybackEventType ordinals, so the enum's constant order is part of the stored data;
        // offset is stored as the song id and length as the album id.
        values.put("_event_type", event.owner.ordinal());
        values.put("_song_music_id", event.offset);
        values.put("_album_music_id", event.length);
        SQLiteDatabase db = getWritableDatabase();
        try
        {
            // insert, unlike insertOrThrow, returns -1 instead of throwing, and the result is not
            // checked, so a failed write does not reach the caller.
            db.insert("playback_statistic", null, values);
        }
        finally
        {
            db.close();
        }
    }

    /**
     * For every album in the play log, its album id (start) and the time it was last started
     * (end).
     */
    public ArrayList<Bounds> loadBounds()
    {
        ArrayList<Bounds> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try
        {
            // Only PlaybackStarted rows count; grouping by _album_music_id with MAX(_timestamp)
            // gives one row per album holding its latest start. Starts of album 7 at times 100 and
            // 250 yield one Bounds with start 7 and end 250. No order is requested.
            Cursor cursor = db.query("playback_statistic", new String[]{"_album_music_id", "MAX(_timestamp)"}, "_event_type=?",
                    new String[]{String.valueOf(PlaybackEventType.PlaybackStarted.ordinal())}, "_album_music_id", null, null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    Bounds bounds = new Bounds();
                    bounds.start = cursor.getLong(0);
                    bounds.end = cursor.getLong(1);
                    list.add(bounds);
                }
                cursor.close();
            }
        }
        finally
        {
            db.close();
        }
        return list;
    }

    /**
     * Reads all columns of the rows matching the selection, ordered by _id, into a CoverPool; a
     * null selection reads the whole table. Every column named below must exist, since
     * getColumnIndexOrThrow throws IllegalArgumentException for an absent one.
     */
    private CoverPool readTracks(String table, String selection, String[] args)
    {
        CoverPool pool = new CoverPool();
        SQLiteDatabase db = getReadableDatabase();
        try
        {
            Cursor cursor = db.query(table, null, selection, args, null, null, "_id");
            if (cursor != null)
            {
                SourceType[] types = SourceType.values();
                while (cursor.moveToNext())
                {
                    int origin = cursor.getInt(cursor.getColumnIndexOrThrow("_origin_type"));
                    // The stored origin is an enum ordinal; a value outside SourceType, such as -1
                    // or one past the last constant, falls back to DirectFilePath.
                    Track track = new Track(origin >= 0 && origin < types.length ? types[origin] : SourceType.DirectFilePath);
                    // The index is the pool position taken before add, so tracks are numbered 0,
                    // 1, 2 in _id order whatever their stored ids.
                    track.index = pool.size();
                    track.id = cursor.getLong(cursor.getColumnIndexOrThrow("_music_id"));
                    track.title = cursor.getString(cursor.getColumnIndexOrThrow("_title"));
                    track.album = cursor.getString(cursor.getColumnIndexOrThrow("_album"));
                    track.artist = cursor.getString(cursor.getColumnIndexOrThrow("_artist"));
                    track.duration = cursor.getLong(cursor.getColumnIndexOrThrow("_duration"));
                    track.year = cursor.getInt(cursor.getColumnIndexOrThrow("_year"));
                    track.trackNumber = cursor.getInt(cursor.getColumnIndexOrThrow("_album_order"));
                    track.path = cursor.getString(cursor.getColumnIndexOrThrow("_file_path"));
                    pool.add(track);
                }
                cursor.close();
            }
        }
        finally
        {
            db.close();
        }
        return pool;
    }

    /** The columns of a user_playlist row; its _id is left to the database. */
    private static ContentValues toValues(PlaylistEntry entry)
    {
        ContentValues values = new ContentValues();
        values.put("_music_id", entry.musicId);
        values.put("_title", entry.title);
        values.put("_album", entry.album);
        values.put("_artist", entry.artist);
        values.put("_duration", entry.duration);
        values.put("_year", entry.year);
        values.put("_play_twice", entry.playTwice ? 1 : 0);
        values.put("_album_order", entry.albumOrder);
        values.put("_file_path", entry.filePath);
        // Written as an ordinal, the same number readTracks maps back through SourceType.values().
        values.put("_origin_type", entry.originType.ordinal());
        return values;
    }
}
