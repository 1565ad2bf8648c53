package app.queue;

import app.events.ShuffledCycle;
import app.render.Disposable;

import i4.CoverPool;

/**
 * The play queue as the next and previous commands walk it: the queued tracks and their shuffle
 * order.
 */
public final class PlayQueue implements Disposable
{
    /** The queued tracks; the same list as PlaylistActions.playlist. */
    public CoverPool items;

    /** The shuffle order, a permutation of the indexes of items. */
    public ShuffledCycle shuffle;

    @Override
    public void dispose()
    {
        if (shuffle != null)
        {
            shuffle.dispose();
            shuffle = null;
        }
        items = null;
    }
}
