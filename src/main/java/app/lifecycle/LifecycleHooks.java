package app.lifecycle;

/**
 * Called when its owner is reset or stopped.
 */
public interface LifecycleHooks {
    void onReset();

    void onStop();
}
