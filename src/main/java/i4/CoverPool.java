package i4;

import android.database.Cursor;
import android.provider.MediaStore;

import app.model.Track;
import app.types.SourceType;

import java.util.ArrayList;

/**
 * An ordered list of tracks: the play queue, a playlist, or the result of a library query.
 */
public class CoverPool extends ArrayList<Track> {

    /**
     * Adds one library track for each row of a media store audio cursor, at most max rows
     * (0 = every row). Rows without a file path are skipped. The cursor is not closed.
     */
    public void fill(Cursor cursor, int max) {
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        int pathCol = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int idCol = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int titleCol = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int albumCol = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
        int artistCol = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        int durationCol = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        int yearCol = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
        int trackCol = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
        int albumIdCol = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        int count = 0;
        do {
            String path = pathCol >= 0 ? cursor.getString(pathCol) : null;
            if (path == null || path.trim().isEmpty()) {
                continue;
            }
            Track track = new Track(SourceType.MediaLibrary);
            track.index = size();
            track.path = path;
            if (idCol >= 0) track.id = cursor.getLong(idCol);
            if (titleCol >= 0) track.title = cursor.getString(titleCol);
            if (albumCol >= 0) track.album = cursor.getString(albumCol);
            if (artistCol >= 0) track.artist = cursor.getString(artistCol);
            if (durationCol >= 0) track.duration = cursor.getLong(durationCol);
            if (yearCol >= 0) track.year = cursor.getInt(yearCol);
            if (trackCol >= 0) track.trackNumber = cursor.getInt(trackCol);
            if (albumIdCol >= 0) track.albumId = cursor.getLong(albumIdCol);
            add(track);
            count++;
        } while ((max == 0 || count < max) && cursor.moveToNext());
    }
}
