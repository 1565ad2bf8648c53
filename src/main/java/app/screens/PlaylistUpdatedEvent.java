package app.screens;

import app.base.BaseFragment;
import app.model.Track;

import listeners.Refreshable;

/**
 * The screen that shows the play queue. Its class is the key under which playlist changes are
 * dispatched (CommonUtils.dispatchFlagToInstances) and the live one is found
 * (MiscUtils.findCachedInstance), to refresh it, show loading, or select a track.
 */
public abstract class PlaylistUpdatedEvent extends BaseFragment implements Refreshable {

    /** Shows or hides the loading state while files are imported. */
    public abstract void setLoading(boolean loading);

    /** Shows the track that is now current. */
    public abstract void onTrackSelected(Track track);

    public void onTrackAdded(Track track) {
        onTrackSelected(track);
    }

    public void refresh() {
        refresh(false);
    }
}
