/*
 * Mutable holder of an owner event type, an offset and a length.
 */
package app.model;

public final class Placement {
    public PlaybackEventType owner;
    public long offset;
    public long length;
}
