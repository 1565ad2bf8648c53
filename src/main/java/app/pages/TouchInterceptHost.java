package app.pages;

/**
 * A screen whose pager a page can stop from taking over a touch gesture, e.g. while a control on
 * the page is dragged.
 */
public interface TouchInterceptHost {
    /** Asks the host's pager not to intercept the touch events of the current gesture. */
    void requestDisallowInterceptTouchEvent(boolean disallow);
}
