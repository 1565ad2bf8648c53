package screens;

/**
 * Result of a library load.
 */
public enum LoadState {
    Done,
    Cancelled
}
