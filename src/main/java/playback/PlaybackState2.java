package playback;

/**
 * State of the playback service. MediaNotificationBuilder maps ordinal 2 to a stopped and 4 to a
 * playing session state, so Stopped and Playing must stay at those places.
 */
public enum PlaybackState2 {
    NotAssigned,
    Retrieving,
    Stopped,
    Preparing,
    Playing,
    Paused,
    Waiting
}
