package tasks;

import android.os.Handler;

import app.utils.DispatchTask;

/**
 * Started on a worker thread after the pack provider list changed (kind 2, from PackageResolver):
 * posts the notification of the provider listeners to the handler's thread.
 */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final Handler handler;

    public RefreshRunnable(int kind, Handler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new DispatchTask(1));
    }
}
