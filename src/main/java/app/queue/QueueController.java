package app.queue;

import android.content.Context;

import app.core.AppUtils;
import app.database.Analytics;
import app.logging.ErrorLogger;
import app.playlist.PlaylistActions;
import app.settings.AppPreferences;

import i4.CoverPool;

/**
 * Keeps the play queue across launches: on creation it loads the queue saved in the database into
 * PlaylistActions and tells the playback service (PLAYLIST_LOADED); it saves the queue when asked.
 */
public final class QueueController
{
    public Context context;

    public QueueController(Context context)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CoverPool saved;
        try
        {
            saved = new Analytics(this.context).loadQueue();
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            saved = new CoverPool();
        }
        // An empty queue is set as well, so the service never waits for a queue that will not
        // come.
        PlaylistActions.setPlaylist(saved, false);
        AppUtils.forwardToService("PLAYLIST_LOADED");
    }

    /** Saves these tracks as the queue to restore at the next launch. */
    public void save(CoverPool tracks)
    {
        Context ctx = context;
        if (ctx == null || tracks == null)
        {
            return;
        }
        try
        {
            new Analytics(ctx).saveQueue(tracks);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    /** The tracks of a user playlist. */
    public CoverPool loadPlaylist(int playlistId)
    {
        return new Analytics(context).getPlaylistTracks(playlistId);
    }

    /**
     * Forgets the saved place in the queue (last track and its position), before the queue is
     * changed from outside (App.controller, PlaybackUtils.playSong/playFromFile).
     */
    public void reset()
    {
        AppPreferences.setTrackOrderId(-1);
        AppPreferences.setTrackMusicId(-1);
    }

    public void release()
    {
        context = null;
    }
}
