package app.install;

/**
 * State of a pack download and install.
 */
public enum InstallStatus {
    Pending,
    Dowloading,
    Installing,
    Installed,
    Failed,
    Cancelled
}
