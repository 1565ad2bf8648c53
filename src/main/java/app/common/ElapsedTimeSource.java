package app.common;

/**
 * A monotonic clock, in milliseconds.
 */
public interface ElapsedTimeSource {
    long getElapsedTime();
}
