package app.queue;

import android.content.Context;

import app.database.Analytics;

import i4.CoverPool;

/**
 * Stores a list of tracks that is about to become the play queue, so it is the queue restored at
 * the next launch. Called on a worker thread.
 */
public final class PlaybackQueue
{
    private PlaybackQueue()
    {
    }

    public static void load(Context context, CoverPool tracks)
    {
        if (tracks != null)
        {
            new Analytics(context).saveQueue(tracks);
        }
    }
}
