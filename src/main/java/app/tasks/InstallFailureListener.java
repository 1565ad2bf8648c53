package app.tasks;

import com.google.android.play.core.tasks.OnFailureListener;
import com.syterel.vinylage.R;

import app.activity.SplitInstallActivity;
import app.core.AppUtils;
import app.install.InstallStatus;
import app.logging.ErrorLogger;
import app.utils.ToastPosition;

/**
 * The pack install request failed: the listener of the install state is removed, a toast says so
 * and the install-status listeners hear "Failed".
 */
public final class InstallFailureListener implements OnFailureListener {
    public final SplitInstallActivity activity;

    public InstallFailureListener(SplitInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception exception) {
        try {
            ErrorLogger.log(exception);
            if (activity.splitInstallManager != null) {
                activity.splitInstallManager.unregisterListener(activity.installStateListener);
            }
            AppUtils.showToastAt(activity, activity.getString(R.string.splits_install_failed),
                    ToastPosition.Center);
            SplitInstallActivity.installStatusListeners.notifyStatus(InstallStatus.Failed, 0);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
