package app.assetpack;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the library thread factory behind AppHelper.getExecutor: numbered worker threads
 * with the given priority offset below normal (0 keeps the normal priority).
 */
public class WorkerThreadFactory implements ThreadFactory {
    private final int priorityOffset;
    private final AtomicInteger count = new AtomicInteger();

    public WorkerThreadFactory(int priorityOffset) {
        this.priorityOffset = priorityOffset;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "worker-" + count.incrementAndGet());
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Thread.NORM_PRIORITY - priorityOffset));
        return thread;
    }
}
