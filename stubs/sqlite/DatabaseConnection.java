package sqlite;

import android.database.Cursor;

/**
 * Stand-in for the SupportSQLiteDatabase query call that AppUtils.parseIndexInfo makes.
 */
public interface DatabaseConnection {
    Cursor query(String sql);
}
