package app.player.media;

/**
 * Whether the vinyl noise plays at the start or the end of a track.
 */
public enum NoiseMode {
    NoiseAtBeginnig,
    NoiseAtEnding
}
