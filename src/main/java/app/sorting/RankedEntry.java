package app.sorting;

/**
 * Stand-in for the library type that SortComparator's mode 2 compares (no caller in the app).
 */
public interface RankedEntry extends Comparable<RankedEntry> {
}
