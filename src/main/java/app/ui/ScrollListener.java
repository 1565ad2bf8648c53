package app.ui;

import app.event.ListenerSet;
import app.logging.ErrorLogger;
import app.player.Player;
import app.player.PlayerListener;

import androidx.core.widget.NestedScrollView;

/**
 * Keeps the lyrics fragment's scrolledToTop flag. Scrolling down clears it and only reaching y 0
 * sets it, so scrolling up partway leaves it false.
 */
public final class ScrollListener implements NestedScrollView.d_2, ListenerSet.Action {

    public final Object owner;

    public ScrollListener(Object instance) {
        this.owner = instance;
    }

    @Override
    public void a(NestedScrollView nestedScrollView, int scrollY, int oldScrollY) {
        // The owner must be a LyricsFragment or this throws ClassCastException.
        LyricsFragment parent = ((LyricsFragment) owner);
        try {
            if (scrollY > oldScrollY) {
                parent.scrolledToTop = false;
            } else if (scrollY == 0) {
                parent.scrolledToTop = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The owner must implement PlayerListener or this throws ClassCastException.
     */
    @Override
    public void attachListener(Object player) {
        ((Player) player).addListener((PlayerListener) owner);
    }
}
