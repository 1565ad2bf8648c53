package workimpl;

import androidx.work.impl.Api21Impl;

/**
 * Stand-in name for WorkManager's no-backup directory helper (work-runtime is on the class path).
 */
public final class NoBackupDirs {
    public static final Api21Impl INSTANCE = Api21Impl.INSTANCE;

    private NoBackupDirs() {
    }
}
