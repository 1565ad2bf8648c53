package com.google.android.play.core.splitinstall;

/**
 * Stand-in for Play Core's SplitInstallException (Play Core is not served by Maven Central).
 */
public class SplitInstallException extends RuntimeException {
    private final int errorCode;

    public SplitInstallException(int errorCode) {
        super("Split install error: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
