package com.google.android.play.core.splitinstall;

/**
 * Stand-in for Play Core's split-install error codes (Play Core is not served by Maven Central).
 */
public final class SplitInstallErrorCode {
    public static final int MODULE_UNAVAILABLE = -2;
    public static final int SERVICE_DIED = -9;

    private SplitInstallErrorCode() {
    }
}
