package playback;

/**
 * The service that brings the library lists up to date (LibrarySync), found in the
 * ServiceLocator by the callers that changed what the lists show.
 */
public interface PlaybackController {
    /** Starts a refresh; reason may be null. */
    void refresh(Object reason);
}
