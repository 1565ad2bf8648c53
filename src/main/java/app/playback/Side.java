package app.playback;

/**
 * Side of the screen the deck controls sit on.
 */
public enum Side {
    Left,
    Right
}
