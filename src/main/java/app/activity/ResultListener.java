package app.activity;

import app.logging.ErrorLogger;

// forwards state updates of the current session
public final class ResultListener implements R3.e_2 {
    public final SplitInstallActivity owner;

    public ResultListener(SplitInstallActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object state) {
        R3.d_2 state1 = (R3.d_2) state;
        SplitInstallActivity.Companion companion = SplitInstallActivity.companion;
        SplitInstallActivity activity = owner;

        try {
            // Updates for any other session are ignored.
            if (state1.g() == activity.sessionId) {
                activity.onInstallStateUpdate(state1);
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
