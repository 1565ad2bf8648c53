package app.activity;

import app.actions.Action;
import app.core.ReferenceUtils;
import app.core.ToastHelper;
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
import android.os.StrictMode;
import android.util.Log;

import com.syterel.vinylage.R;

import g3.v_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Base activity that requests the on-demand module "nebula", passes install progress to shared
 * listeners, and loads split APKs into this activity's context when it attaches.
 */
public abstract class SplitInstallActivity extends ImportIntentActivity {
    /**
     * Static, so listeners get updates from whichever instance runs the install. notifyStatus does
     * nothing while no listener list exists.
     */
    public static final InstallStatusListeners installStatusListeners = new InstallStatusListeners();
    public R3.b_2 splitInstallManager;
    public ResultListener installStateListener;
    public int sessionId = 0;

    public static final class InstallStatusListeners extends Action {
        /**
         * Calls listeners in list order on the calling thread. Progress is 0 for every status
         * except downloading.
         */
        public final void notifyStatus(InstallStatus status, int progress) {
            ArrayList listenerList = (ArrayList) holder;
            if (listenerList != null) {
                for (InstallStatusListener listener : (ArrayList<InstallStatusListener>) listenerList) {
                    listener.onInstallStatusChanged(status, progress);
                }
            }
        }

        public InstallStatusListeners() {
            super(0);
        }
    }

    /**
     * Switches components on for the default items, then reloads providers on the thread pool. The
     * task holds the activity weakly, so a destroyed activity is not kept alive. Failures are
     * logged, not thrown.
     */
    public final void refreshModules() {
        try {
            MediaUtils.createDefaultItems().stream().forEach(new ComponentEnabler(this, true));

            ArrayList<ProviderEntry> providers = PackageResolver.providers;
            PackageResolver.LoadProvidersTask task = new PackageResolver.LoadProvidersTask();
            task.activityReference = new WeakReference<>(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[0]);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public final void requestNebulaInstall(ProviderRequest providerRequest) {
        // Nothing happens when "nebula" is already in the manager's c() result, so repeated calls
        // do not start a second request.
        if (!splitInstallManager.c().contains("nebula")) {
            R3.c_2.a_2 builder = new R3.c_2.a_2();
            builder.a.add("nebula");
            R3.c_2 request = new R3.c_2(builder);

            // The listener is registered before the request starts, so no early update is missed.
            // It is removed on cancel, failure or install, and in onDestroy.
            splitInstallManager.a(installStateListener);

            installStatusListeners.notifyStatus(InstallStatus.Pending, 0);

            v_2 task = splitInstallManager.b(request).d(new TypedDispatcher(0, this));
            InstallFailureListener failureListener = new InstallFailureListener(this);
            task.c(g3.j_2.a, failureListener);
        }
    }

    /**
     * Maps state codes to InstallStatus: 2 downloading, 4 installing, 5 installed, 6 failed, 7
     * cancelled. Code 8 is passed back to the manager. Any other code is ignored.
     */
    public final void onInstallStateUpdate(R3.d_2 state)
            throws IntentSender.SendIntentException {

        // status 6 (failed) with error code -9 is ignored
        if (state.h() == 6 && state.c() == -9)
            return;

        // Updates whose g() differs from sessionId are dropped.
        if (state.g() != sessionId)
            return;

        ToastPosition toastPosition = ToastPosition.Center;
        switch (state.h()) {
            case 7:
                splitInstallManager.d(installStateListener);
                ToastHelper.showToastAt(this, getString(R.string.splits_install_canceled), toastPosition);
                installStatusListeners.notifyStatus(InstallStatus.Cancelled, 0);
                return;
            case 6:
                splitInstallManager.d(installStateListener);
                ToastHelper.showToastAt(this, getString(R.string.splits_install_failed), toastPosition);
                installStatusListeners.notifyStatus(InstallStatus.Failed, 0);
                return;
            case 5:
                splitInstallManager.d(installStateListener);
                String module = state.e().stream().findFirst().orElse(null);
                // Installed is reported, and modules refreshed, only when the state names at least
                // one module.
                if (module != null) {
                    installStatusListeners.notifyStatus(InstallStatus.Installed, 0);
                    refreshModules();
                }
                return;
            case 4:
                installStatusListeners.notifyStatus(InstallStatus.Installing, 0);
                return;
            case 8:
                splitInstallManager.e(state, this);
                return;
            case 2:
                long totalBytesToDownload = state.i();
                long bytesDownloaded = state.a();
                // The byte count is multiplied before dividing, so the fraction is not truncated
                // to 0: 1,500 of 6,000 bytes gives 150,000 / 6,000 = 25. A total of zero reports 0
                // instead of dividing by zero.
                int updateProgress = totalBytesToDownload != 0
                        ? (int) (bytesDownloaded * 100 / totalBytesToDownload)
                        : 0;
                installStatusListeners.notifyStatus(InstallStatus.Dowloading, updateProgress);
                return;
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Q3.a_2 splitCompat = (Q3.a_2) Q3.a_2.e.get();
        // When Q3.a_2.e holds nothing, Q3.a_2.d is called for the application context (if any) and
        // for this activity, and no split files are collected.
        if (splitCompat == null) {
            if (getApplicationContext() != null) {
                Q3.a_2.d(getApplicationContext(), false);
            }
            Q3.a_2.d(this, false);
            return;
        }

        Q3.b_2 splitLoader = splitCompat.d;
        HashSet splitNames = splitCompat.a();
        // The split loader is locked for the whole disk pass. StrictMode is relaxed for reads and
        // writes, and the earlier policy is restored in finally even if loading fails. If the
        // policy could not be read, nothing is restored.
        synchronized (splitLoader) {
            StrictMode.ThreadPolicy policy = null;
            try {
                policy = StrictMode.getThreadPolicy();
                StrictMode.allowThreadDiskReads();
                StrictMode.allowThreadDiskWrites();
            } catch (Exception e) {
                Log.i("SplitCompat", "Unable to set up strict mode.", e);
            }

            try {
                HashSet verifiedSplits = new HashSet<>();
                for (String splitName : (HashSet<String>) splitNames) {
                    Q3.d_2 splitStorage = splitLoader.a;
                    // Each split name becomes "<name>.apk" inside "verified-splits" under the
                    // storage root. Q3.d_2.e is called on that directory before the path is built.
                    File verifiedDir = new File(splitStorage.g(), "verified-splits");
                    Q3.d_2.e(verifiedDir);
                    verifiedSplits.add(Q3.d_2.d(verifiedDir, String.valueOf(splitName).concat(".apk")));
                }
                // All collected files are passed in one call. A failure is logged and does not
                // stop activity startup.
                splitLoader.a(this, verifiedSplits);
            } catch (Exception e) {
                Log.e("SplitCompat", "Error installing additional splits", e);
            } finally {
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure here is logged and leaves both fields null.
            splitInstallManager = ReferenceUtils.createSplitInstallManager(this);
            installStateListener = new ResultListener(this);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes the listener for sessions that never reached a terminal state, then switches
            // off the components enabled in refreshModules.
            splitInstallManager.d(installStateListener);

            MediaUtils.createDefaultItems().stream().forEach(new ComponentEnabler(this, false));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            MediaUtils.createDefaultItems().stream()
                    .forEach(new ItemMatchConsumer(this));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
