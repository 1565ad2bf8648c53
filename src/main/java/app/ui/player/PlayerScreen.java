package app.ui.player;

import android.os.Bundle;

import listeners.Refreshable;
import playback.PlaybackState2;

/**
 * The player page contract: its playback state, the cover and toggles, and the swipe-up sheet.
 */
public interface PlayerScreen extends VinylDisplay, Refreshable {
    PlaybackState2 getPlaybackState();

    void refreshCover();

    void showSwipeUpDialog();

    void onRestoreState(Bundle bundle);

    void updateToggles(boolean changed);

    /** A refresh of the page re-reads the shuffle and repeat toggles. */
    @Override
    default void refresh(boolean flag) {
        updateToggles(flag);
    }
}
