package com.google.android.play.core.splitinstall;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

import java.util.Set;

/**
 * Stand-in for Play Core's SplitInstallManager (Play Core is not served by Maven Central).
 */
public interface SplitInstallManager {
    void registerListener(SplitInstallStateUpdatedListener listener);

    void unregisterListener(SplitInstallStateUpdatedListener listener);

    Task<Integer> startInstall(SplitInstallRequest request);

    Set<String> getInstalledModules();

    boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode);
}
