package lifecycle;

/**
 * A reel that follows its page: animation stops while paused and picks up again when resumed.
 */
public interface ReelListener {
    void onResumed();

    void onPaused();
}
