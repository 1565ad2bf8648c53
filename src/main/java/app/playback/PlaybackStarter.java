package app.playback;

import app.locator.ServiceLocator;
import app.playlist.PlaylistActions;

import i4.CoverPool;

/**
 * Makes a list of tracks (already stored by PlaybackQueue.load) the play queue. When the caller
 * does not tell the service (notify false), the first track is chosen here; otherwise the
 * service's PLAYLIST_UPDATED handling starts from the first track.
 */
public final class PlaybackStarter
{
    private PlaybackStarter()
    {
    }

    public static void start(CoverPool tracks, boolean notify)
    {
        if (tracks == null)
        {
            return;
        }
        PlaylistActions.setPlaylist(tracks, false);
        if (!notify && tracks.size() > 0)
        {
            ServiceLocator.setCurrentTrack(tracks.get(0));
        }
    }
}
