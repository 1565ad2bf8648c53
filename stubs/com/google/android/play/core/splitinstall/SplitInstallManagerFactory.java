package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Play Core's SplitInstallManagerFactory (Play Core is not served by Maven Central).
 * There is no Play Store behind it: a module counts as available only when its content ships in
 * this build, that is when the manifest declares a component in a package named after the module
 * (e.g. {@code ...pack.nebula.Provider} for "nebula"). Such a module is "installed" for the life of
 * the process, with the states Play Core reports on the main thread (pending, downloading with
 * bytes, downloaded, installing, installed); any other module fails with MODULE_UNAVAILABLE.
 */
public final class SplitInstallManagerFactory {
    /** Play Core's session status codes. */
    public static final int PENDING = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOADED = 3;
    public static final int INSTALLING = 4;
    public static final int INSTALLED = 5;
    /** Time between two state updates, in ms. */
    public static final long STEP_MS = 100;
    /** The size reported for a module's download. */
    public static final long MODULE_BYTES = 1 << 20;

    private static final Set<String> installedModules = new HashSet<>();
    private static int lastSessionId;

    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<SplitInstallStateUpdatedListener> listeners = new ArrayList<>();
        Handler main = new Handler(Looper.getMainLooper());
        return new SplitInstallManager() {
            @Override
            public void registerListener(SplitInstallStateUpdatedListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(SplitInstallStateUpdatedListener listener) {
                listeners.remove(listener);
            }

            @Override
            public Task<Integer> startInstall(SplitInstallRequest request) {
                List<String> modules = request.getModuleNames();
                for (String module : modules) {
                    if (!isInBuild(app, module)) {
                        return Task.forException(new SplitInstallException(SplitInstallErrorCode.MODULE_UNAVAILABLE));
                    }
                }
                int sessionId = ++lastSessionId;
                long[][] steps = {
                    {PENDING, 0}, {DOWNLOADING, MODULE_BYTES / 2}, {DOWNLOADING, MODULE_BYTES},
                    {DOWNLOADED, MODULE_BYTES}, {INSTALLING, MODULE_BYTES}, {INSTALLED, MODULE_BYTES}
                };
                for (int i = 0; i < steps.length; i++) {
                    int status = (int) steps[i][0];
                    SplitInstallSessionState state = new SplitInstallSessionState(sessionId, status, 0,
                            steps[i][1], MODULE_BYTES, modules);
                    main.postDelayed(() -> {
                        if (status == INSTALLED) {
                            installedModules.addAll(modules);
                        }
                        for (SplitInstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                            listener.onStateUpdate(state);
                        }
                    }, STEP_MS * (i + 1));
                }
                return Task.forResult(sessionId);
            }

            @Override
            public Set<String> getInstalledModules() {
                return Collections.unmodifiableSet(new HashSet<>(installedModules));
            }

            @Override
            public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
                return false;
            }
        };
    }

    /** True when the manifest declares a component in a package named after the module. */
    public static boolean isInBuild(Context context, String module) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS
                            | PackageManager.GET_RECEIVERS | PackageManager.MATCH_DISABLED_COMPONENTS);
            List<ComponentInfo> components = new ArrayList<>();
            for (ComponentInfo[] kind : new ComponentInfo[][] {info.activities, info.services, info.providers, info.receivers}) {
                if (kind != null) Collections.addAll(components, kind);
            }
            for (ComponentInfo component : components) {
                if (component.name.contains("." + module + ".")) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
