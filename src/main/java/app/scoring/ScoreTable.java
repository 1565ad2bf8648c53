package app.scoring;

/**
 * Stand-in for the library type that SortComparator's last mode compares (no caller in the app).
 */
public final class ScoreTable {
    private ScoreTable() {
    }

    /** A scored entry. */
    public static final class Entry {
        public float score;
    }
}
