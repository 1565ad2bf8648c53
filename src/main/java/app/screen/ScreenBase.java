package app.screen;

import app.model.Track;
import app.playback.DirectionChange;

/**
 * The player page as other parts see it: its track, audio-route changes, redraws and the
 * playing / paused state of the page.
 */
public interface ScreenBase {
    Track getSongInfo();

    void onDirectionChanged(DirectionChange change);

    /** Releases what the page holds; the pages release their views in onDestroyView instead. */
    default void release() {
    }

    void invalidate();

    void onPlaying();

    void onPlaybackPaused();

    /** Same as onDirectionChanged. */
    default void handleDirection(DirectionChange change) {
        onDirectionChanged(change);
    }

    /** The page became the shown pager page: it runs as while playing. */
    default void onPageShown() {
        onPlaying();
    }

    /** The page left the screen: it pauses as when playback pauses. */
    default void onPageHidden() {
        onPlaybackPaused();
    }
}
