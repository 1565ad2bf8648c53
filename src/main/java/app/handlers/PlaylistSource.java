package app.handlers;

import app.playlist.PlaylistActions;
import i4.CoverPool;

/**
 * The tracks a new playlist is made from: a copy of the current play queue, taken when asked.
 */
public final class PlaylistSource {
    /** A copy of the play queue (empty when there is none). */
    public CoverPool getTracks() {
        final CoverPool tracks = new CoverPool();
        if (PlaylistActions.playlist != null) {
            tracks.addAll(PlaylistActions.playlist);
        }
        return tracks;
    }
}
