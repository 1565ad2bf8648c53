package app.render;

import app.media.MediaType;

/**
 * Describes a library item by its media type and its id.
 */
public interface MediaItem {

    MediaType getType();

    long getId();
}
