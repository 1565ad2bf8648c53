/*
 * Tracks for TouchListener whether the lyrics scroll is at its top. Any downward scroll clears the
 * flag, and only reaching scroll position 0 sets it again; scrolling up anywhere else leaves it
 * unchanged.
 */
package app.ui;

import app.logging.ErrorLogger;

import androidx.core.widget.NestedScrollView;

public final class ScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final Object owner;

    public ScrollListener(Object instance) {
        this.owner = instance;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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
}
