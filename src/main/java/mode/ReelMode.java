package mode;

/**
 * Whether the reel turns by itself or by hand.
 */
public enum ReelMode {
    Auto,
    Manual
}
