package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for Play Core's SplitInstallManagerFactory (Play Core is not served by Maven Central).
 * Without the Play Store behind it no module is installed, every install fails with
 * MODULE_UNAVAILABLE, and no state update is ever sent.
 */
public final class SplitInstallManagerFactory {
    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager() {
            @Override
            public void registerListener(SplitInstallStateUpdatedListener listener) {
            }

            @Override
            public void unregisterListener(SplitInstallStateUpdatedListener listener) {
            }

            @Override
            public Task<Integer> startInstall(SplitInstallRequest request) {
                return Task.forException(new SplitInstallException(SplitInstallErrorCode.MODULE_UNAVAILABLE));
            }

            @Override
            public Set<String> getInstalledModules() {
                return Collections.emptySet();
            }

            @Override
            public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
                return false;
            }
        };
    }
}
