/*
 * Adds on-demand installation of the "nebula" split module and reports its progress through a
 * static InstallStatusListeners shared by every instance. requestNebulaInstall registers
 * installStateListener and starts the install. Session updates then arrive at
 * onInstallStateUpdate, which maps them to InstallStatus values, shows toasts on cancel or failure
 * and unregisters the listener once the session ends. After an install, refreshModules enables the
 * components for the default items and loads providers in the background. onCreate builds the
 * manager and listener; onResume and onDestroy run per-item consumers over MediaUtils' default
 * items.
 */
package app.activity;

import app.actions.Action;
import app.core.ReferenceUtils;
import app.core.AppUtils;
import app.install.InstallStatus;
import app.listeners.InstallStatusListener;
import app.logging.ErrorLogger;
import app.media.MediaUtils;
import app.resolve.ComponentEnabler;
import app.resolve.PackageResolver;
import app.resolve.ProviderEntry;
import app.resolve.ProviderRequest;
import app.tasks.InstallFailureListener;
import app.utils.ToastPosition;

import android.content.Context;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.syterel.vinylage.R;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class SplitInstallActivity extends ImportIntentActivity {
    /**
     * Static, so listeners outlive any single activity and hear about installs started by any
     * instance.
     */
    public static final InstallStatusListeners installStatusListeners = new InstallStatusListeners();
    public SplitInstallManager splitInstallManager;
    public ResultListener installStateListener;
    /**
     * Starts at 0 and is compared against each incoming update's session id.
     */
    public int sessionId = 0;

    public static final class InstallStatusListeners extends Action {
        public final void notifyStatus(InstallStatus status, int progress) {
            // A null holder means no listeners, and the status is dropped.
            ArrayList listenerList = (ArrayList) holder;
            if (listenerList != null) {
                for (InstallStatusListener listener : (ArrayList<InstallStatusListener>) listenerList) {
                    listener.onStatusChanged(status, progress);
                }
            }
        }

        public InstallStatusListeners() {
            super(0);
        }
    }

    public final void refreshModules() {
        try {
            // Runs a ComponentEnabler with true over each default item; onDestroy runs the same
            // with false.
            MediaUtils.createDefaultItems().stream().forEach(new ComponentEnabler(this, true));

            ArrayList<ProviderEntry> providers = PackageResolver.providers;
            PackageResolver.ProviderLoadTask task = new PackageResolver.ProviderLoadTask();
            // A weak reference, so the background task does not keep this activity alive.
            task.contextRef = new WeakReference<>(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[0]);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public final void requestNebulaInstall(ProviderRequest providerRequest) {
        // Nothing happens when "nebula" is already installed, so repeated calls
        // do not start a second request.
        if (!splitInstallManager.getInstalledModules().contains("nebula")) {
            SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
            builder.addModule("nebula");
            SplitInstallRequest request = builder.build();

            // Registered before startInstall so updates from the very start of the session reach
            // the listener; the terminal cases in onInstallStateUpdate unregister it again.
            splitInstallManager.registerListener(installStateListener);

            // Listeners hear Pending with progress 0 at once, before the install task reports
            // anything.
            installStatusListeners.notifyStatus(InstallStatus.Pending, 0);

            Task<Integer> task = splitInstallManager.startInstall(request).addOnSuccessListener(new TypedDispatcher(0, this));
            InstallFailureListener failureListener = new InstallFailureListener(this);
            // The failure listener runs on the main thread.
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
        }
    }

    public final void onInstallStateUpdate(SplitInstallSessionState state)
            throws IntentSender.SendIntentException {

        // status 6 (failed) with error code -9 is ignored
        if (state.status() == 6 && state.errorCode() == -9)
            return;

        // Updates whose sessionId() differs from sessionId are dropped.
        if (state.sessionId() != sessionId)
            return;

        // All toasts here use the centered position.
        ToastPosition toastPosition = ToastPosition.Center;
        switch (state.status()) {
            // Cases 7, 6 and 5 end the session, so each unregisters the listener before reporting.
            // Cases 4, 8 and 2 keep it registered, and any other status is ignored.
            case 7:
                splitInstallManager.unregisterListener(installStateListener);
                AppUtils.showToastAt(this, getString(R.string.splits_install_canceled), toastPosition);
                installStatusListeners.notifyStatus(InstallStatus.Cancelled, 0);
                return;
            case 6:
                splitInstallManager.unregisterListener(installStateListener);
                AppUtils.showToastAt(this, getString(R.string.splits_install_failed), toastPosition);
                installStatusListeners.notifyStatus(InstallStatus.Failed, 0);
                return;
            case 5:
                splitInstallManager.unregisterListener(installStateListener);
                // Installed is reported and modules are refreshed only when the update names at
                // least one module.
                String module = state.moduleNames().stream().findFirst().orElse(null);
                if (module != null) {
                    installStatusListeners.notifyStatus(InstallStatus.Installed, 0);
                    refreshModules();
                }
                return;
            case 4:
                installStatusListeners.notifyStatus(InstallStatus.Installing, 0);
                return;
            case 8:
                // Hands the state to the manager to show its confirmation screen from this
                // activity with request code 0.
                splitInstallManager.startConfirmationDialogForResult(state, this, 0);
                return;
            case 2:
                long totalBytesToDownload = state.totalBytesToDownload();
                long bytesDownloaded = state.bytesDownloaded();
                // Example: a 30,000,000-byte total with 12,000,000 downloaded gives
                // 12,000,000*100/30,000,000 = 40. The multiplication is done in long before the
                // cast, so large sizes do not overflow, and a zero total reports 0 instead of
                // dividing by zero.
                int updateProgress = totalBytesToDownload != 0
                        ? (int) (bytesDownloaded * 100 / totalBytesToDownload)
                        : 0;
                installStatusListeners.notifyStatus(InstallStatus.Dowloading, updateProgress);
                return;
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // super runs first so the base context is attached before SplitCompat.installActivity uses
        // this activity.
        super.attachBaseContext(newBase);
        // Makes the code and resources of installed split modules reachable from this activity.
        SplitCompat.installActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            splitInstallManager = ReferenceUtils.createSplitInstallManager(this);
            // This one listener object is registered in requestNebulaInstall and unregistered in
            // onInstallStateUpdate and onDestroy; unregistering matches it only because the same
            // instance is kept.
            installStateListener = new ResultListener(this);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters in case a session is still running when the activity goes away.
            splitInstallManager.unregisterListener(installStateListener);

            // Turns off, with false, the components that refreshModules enabled.
            MediaUtils.createDefaultItems().stream().forEach(new ComponentEnabler(this, false));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // ItemMatchConsumer runs over every default item on each resume.
            MediaUtils.createDefaultItems().stream()
                    .forEach(new ItemMatchConsumer(this));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
