package listeners;

/**
 * Marks the owner of a playback bar: the bar reports seeks to it (see PositionNotifier).
 */
public interface PositionListener {
}
