/*
 * Passes split-install state updates to the owning activity only when the update's session id
 * equals the activity's stored sessionId; updates for other sessions are dropped.
 */
package app.activity;

import app.logging.ErrorLogger;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

// forwards state updates of the current session
public final class ResultListener implements SplitInstallStateUpdatedListener {
    public final SplitInstallActivity owner;

    public ResultListener(SplitInstallActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateUpdate(SplitInstallSessionState state) {
        SplitInstallSessionState state1 = state;
        SplitInstallActivity activity = owner;

        try {
            // TypedDispatcher writes sessionId when a request succeeds.
            if (state1.sessionId() == activity.sessionId) {
                activity.onInstallStateUpdate(state1);
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
