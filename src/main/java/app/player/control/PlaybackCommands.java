/*
 * Adds sending a bare action and selecting a track to MediaDataSource.
 */
package app.player.control;

import app.playlist.MediaDataSource;
import app.model.Track;

public interface PlaybackCommands extends MediaDataSource {

    void sendAction(String action);

    void onTrackSelected(Track track);

}
