package com.google.android.play.core.splitinstall;

/**
 * Stand-in for Play Core's split-install state listener (Play Core is not served by Maven Central).
 */
public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
