/*
 * Adapts a TaskHandler to Executor: each runnable goes to the handler's post and runs wherever
 * that handler runs posted work.
 */
package app.util.executor;

import app.task.TaskHandler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {

    public final TaskHandler handler;

    public HandlerExecutor(TaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
