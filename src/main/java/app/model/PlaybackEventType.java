package app.model;

/**
 * Kind of a playback statistics event.
 */
public enum PlaybackEventType {
    PlaybackStarted,
    PlaybackCompleted,
    PlaybackSkipped
}
