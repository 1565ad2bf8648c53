package app.touch;

/**
 * A container told when a touch on the deck starts and ends, so that it can hold back other
 * gestures (the pager swipe) meanwhile.
 */
public interface ReelListener {
    void onTouchStart();

    void onTouchEnd();
}
