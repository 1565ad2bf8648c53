package app.touch;

import android.view.MotionEvent;

/**
 * A view that decides whether a touch may start a gesture of its container: accept returns false
 * for a touch that the view handles itself.
 */
public interface TouchFilter {
    boolean accept(MotionEvent event);
}
