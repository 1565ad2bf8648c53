/*
 * Player controls that also act as a MediaDataSource and take a DirectionChange callback.
 */
package app.render;

import app.playback.DirectionChange;
import app.playlist.MediaDataSource;

public interface ExtendedPlayerControls extends MediaDataSource {
    void setCallback(DirectionChange callback);
}
