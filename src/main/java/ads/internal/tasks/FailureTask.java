/*
 * Holds one FormFailure and converts it to its result form each time the task runs.
 */
package ads.internal.tasks;

import app.activity.AdsBaseActivity;
import util.StringFormatter;

public final class FailureTask implements Runnable {
    public final FormFailure error;

    public FailureTask(StringFormatter formatter, FormFailure error) {
        this.error = error;
    }

    @Override
    public final void run() {
        error.toResult();
        int value = AdsBaseActivity.CODE;
    }
}
