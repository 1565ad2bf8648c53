package app.player.media;

/**
 * State of the vinyl noise player.
 */
public enum NoiseState {
    NotAssigned,
    Prepared,
    Playing,
    Paused
}
