package app.selection;

import app.model.Track;
import app.render.PlayerControls;
import app.util.TaggedPair;

import i4.CoverPool;
import i4.ItemList;

/**
 * Picks the track whose file stands for a library item when its embedded artwork is looked up.
 */
public final class ResultPicker
{
    private ResultPicker()
    {
    }

    /** The item paired with the first track of the result, or null when the result has none. */
    public static TaggedPair pick(ItemList result, PlayerControls item)
    {
        if (result == null)
        {
            return null;
        }
        CoverPool tracks = result.getPool();
        if (tracks.isEmpty())
        {
            return null;
        }
        Track first = tracks.get(0);
        return new TaggedPair(item, 2, first);
    }
}
