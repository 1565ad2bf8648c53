package playback;

/**
 * Rotation direction of the reel; the order must match the direction enum attr.
 */
public enum Direction {
    Forward,
    Backward
}
