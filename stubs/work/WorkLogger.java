package work;

import androidx.work.Logger;

/**
 * Stand-in name for WorkManager's Logger (work-runtime is on the class path): returns its logger.
 */
public final class WorkLogger {
    private WorkLogger() {
    }

    public static Logger get() {
        return Logger.get();
    }
}
