package app.playlist;

import app.model.Track;
import app.queue.PlayQueue;
import app.queue.QueueController;

import i4.CoverPool;

import model.Playlist2;

/**
 * The current play queue. Every change goes through here, so the queue's tracks, their indexes
 * and the shuffle order stay in step. With save set, the new queue is also stored as the queue to
 * restore at the next launch.
 */
public final class PlaylistActions
{
    /** The queued tracks; each track's index is its place in this list. */
    public static CoverPool playlist;

    public static PlayQueue queue;

    public static QueueController controller;

    private PlaylistActions()
    {
    }

    /** Makes the tracks of a stored user playlist the queue. */
    public static void apply(Playlist2 userPlaylist, boolean save)
    {
        if (userPlaylist == null || controller == null)
        {
            return;
        }
        setPlaylist(controller.loadPlaylist(userPlaylist.id), save);
    }

    /** Appends a track to the queue. The shuffle order is drawn again to include it. */
    public static void addTrack(Track track, boolean save)
    {
        if (track == null)
        {
            return;
        }
        if (playlist == null)
        {
            CoverPool pool = new CoverPool();
            pool.add(track);
            setPlaylist(pool, save);
            return;
        }
        track.index = playlist.size();
        playlist.add(track);
        if (queue != null)
        {
            queue.items = playlist;
            if (queue.shuffle != null)
            {
                queue.shuffle.select(playlist.size());
            }
        }
        if (save && controller != null)
        {
            controller.save(playlist);
        }
    }

    /** Replaces the queue with these tracks and draws a new shuffle order. */
    public static void setPlaylist(CoverPool tracks, boolean save)
    {
        CoverPool pool = tracks != null ? tracks : new CoverPool();
        for (int i = 0; i < pool.size(); i++)
        {
            pool.get(i).index = i;
        }
        playlist = pool;
        if (queue != null)
        {
            queue.items = pool;
            if (queue.shuffle != null)
            {
                queue.shuffle.select(pool.size());
            }
        }
        if (save && controller != null)
        {
            controller.save(pool);
        }
    }

    public static void resetPool(CoverPool tracks, boolean save)
    {
        setPlaylist(tracks, save);
    }
}
