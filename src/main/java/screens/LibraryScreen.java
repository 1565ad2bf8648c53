package screens;

/**
 * Told when a library reload (LibraryRefreshTask) has finished or was cancelled.
 */
public interface LibraryScreen {
    void setLoadState(LoadState state);
}
