package app.media2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Shared helpers for building the MediaStore queries.
 */
public final class MediaQueries
{
    /** Joins ids as a CSV string for use in an {@code _id IN (...)} clause. */
    public static String joinIds(ArrayList<Long> ids)
    {
        // A comma goes before every id but the first, so [3, 7, 9] gives "3,7,9".
        StringBuilder sb = new StringBuilder();
        for (Long id : ids)
        {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }

    /** Collects the distinct values of {@code keyColumn} among the music members of a genre. */
    public static ArrayList<Long> queryGenreMemberIds(ContentResolver resolver, long genreId, String keyColumn)
    {
        ArrayList<Long> ids = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                null, "is_music != 0 ", null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int keyColumnIndex = cursor.getColumnIndex(keyColumn);
                do
                {
                    long id = cursor.getLong(keyColumnIndex);
                    // Several members can share one album or artist, so each key value is kept
                    // once, in first-seen order.
                    if (!ids.contains(id)) ids.add(id);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * Returns the given sort order suffix below API 30; from API 30 on it returns an empty string.
     */
    public static String sortOrder(String order)
    {
        // Callers append " LIMIT n" through this, so from API 30 the query returns every row and
        // the cap has to be applied while reading.
        return Build.VERSION.SDK_INT >= 30 ? "" : order;
    }
}
