package app.render;

import app.media.MediaType;

/**
 * Describes an item by its media type and its length.
 */
public interface MediaItem {

    MediaType getType();

    long getLength();
}
