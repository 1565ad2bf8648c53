package app.task;

/**
 * Stand-in for the minified library handler type that app.util.executor.HandlerExecutor posts to
 * (its library is not known): anything that can run a Runnable later.
 */
public interface TaskHandler {
    void post(Runnable runnable);
}
