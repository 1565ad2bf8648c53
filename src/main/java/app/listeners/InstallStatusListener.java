package app.listeners;

import app.install.InstallStatus;

/**
 * Hears the progress of the vinyl-pack install (SplitInstallActivity.installStatusListeners).
 */
public interface InstallStatusListener {
    /** progress is the downloaded percentage while downloading, otherwise 0. */
    void onStatusChanged(InstallStatus status, int progress);
}
