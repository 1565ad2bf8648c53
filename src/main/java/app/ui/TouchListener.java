/*
 * Decides on each touch whether the lyrics scroll view keeps the gesture or its parent may
 * intercept it, based on LyricsFragment.scrolledToTop. It returns false in every case, so the view
 * still handles every event.
 */
package app.ui;

import app.logging.ErrorLogger;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {

    public final LyricsFragment owner;

    public TouchListener(LyricsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LyricsFragment view = owner;
        try {
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    int y = (int) event.getY();
                    // The threshold divides before it multiplies, in integers: a root 1000 pixels
                    // tall gives 1000 / 5 * 3 = 600, and a root 1004 pixels tall also gives 600.
                    if (view.scrolledToTop && y < view.binding.root.getMeasuredHeight() / 5 * 3) {
                        // At the top, touches in the upper three fifths may be intercepted by the parent
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                    // Lifting the finger lets the parent intercept again for the next gesture.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }
}
