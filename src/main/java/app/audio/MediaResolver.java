/*
 * Extends MediaDataSource with building a Track from a MediaItem and refining an existing Track.
 */
package app.audio;

import android.content.Context;

import app.playlist.MediaDataSource;

import app.model.Track;

public interface MediaResolver extends MediaDataSource {
    Track createItem(Context c, MediaItem mediaItem);
    Track refine(Track track);
}
