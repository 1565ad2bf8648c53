package workimpl;

import androidx.work.Logger;

/**
 * Stand-in for WorkManager's WorkDatabasePathHelper constants: its log tag and the side files of
 * the SQLite database that move with it.
 */
public final class WorkDbConstants {
    public static final String TAG = Logger.tagWithPrefix("WrkDbPathHelper");
    public static final String[] EXTRA_FILE_SUFFIXES = {"-journal", "-shm", "-wal"};

    private WorkDbConstants() {
    }
}
