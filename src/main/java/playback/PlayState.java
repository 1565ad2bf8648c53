package playback;

/**
 * Deck play state; the order must match the playState enum attr.
 */
public enum PlayState {
    Stop,
    Play,
    Rewind
}
