package app.time;

/**
 * Stand-in for the Google Play services clock interface that PlaybackUtils implements (not served
 * by Maven Central).
 */
public interface TimeSource {
    long now();
}
