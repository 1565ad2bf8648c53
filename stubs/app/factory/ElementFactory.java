package app.factory;

/**
 * Stand-in for the Play Core factory interface that PlaybackUtils implements (Play Core is not
 * served by Maven Central).
 */
public interface ElementFactory {
    Object createInstance();
}
