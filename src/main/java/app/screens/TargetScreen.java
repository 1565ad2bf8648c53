package app.screens;

/**
 * Marks the screens that show the play queue: they are refreshed after an album from the
 * recent-albums strip starts playing.
 */
public interface TargetScreen {
}
