/*
 * Timer task that asks the current permission-check activity to request permissions with code
 * 71001, the code AgreementAcceptedListener also uses. Failures are logged rather than thrown, so
 * they cannot end the timer thread.
 */
package app.activity;

import app.core.ReferenceUtils;
import app.logging.ErrorLogger;

import com.syterel.vinylage.Activities.ShowcaseActivity;

import java.util.TimerTask;

public final class ShowcaseTimerTask extends TimerTask {
    public ShowcaseTimerTask(ShowcaseActivity activity) {
    }

    @Override
    public final void run() {
        final int id = PromptActivity.DEFAULT_ID;

        // request permissions if needed
        try {
            PermissionCheckActivity check = ReferenceUtils.findActivity();
            if (check != null) {
                check.requestPermissionsIfNeeded(71001, true);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }
}
