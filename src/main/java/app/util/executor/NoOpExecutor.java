/*
 * An Executor that discards every runnable, so submitted work never runs.
 */
package app.util.executor;

import java.util.concurrent.Executor;

public final class NoOpExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) {
    }

}
