/*
 * Runnable that rebuilds an InstallState with a new status and error code, keeping every other
 * field. It then hands the result to registry.notifyStateUpdate. SettingsHolder posts it to the
 * registry's main handler, so listeners are notified on the main thread; the original update
 * object is not modified.
 */
package app.support;

import android.app.PendingIntent;

import java.util.List;

public final class StatusUpdateTask implements Runnable {
    public final InstallState update;
    /**
     * Replaces the status in update. For example, SettingsHolder.setKeySize posts 6 with the given
     * size as errorCode.
     */
    public final int status;
    public final SplitInstallRegistry registry;
    public final int errorCode;

    public StatusUpdateTask(SplitInstallRegistry registry, InstallState update, int status, int errorCode) {
        this.registry = registry;
        this.update = update;
        this.status = status;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        InstallState update = this.update;
        int status = this.status;
        int errorCode = this.errorCode;

        int sessionId = update.sessionId;
        long downloadedBytes = update.downloadedBytes;
        long totalBytes = update.totalBytes;
        List moduleNames = update.moduleNames;
        List languages = update.languages;
        PendingIntent resolutionIntent = update.resolutionIntent;
        List splitIntents = update.splitIntents;
        // Arguments follow the InstallState constructor order, with status and errorCode taken
        // from this task and the rest from update.
        InstallState updated = new InstallState(
                sessionId,
                status,
                errorCode,
                downloadedBytes,
                totalBytes,
                moduleNames,
                languages,
                resolutionIntent,
                splitIntents);

        this.registry.notifyStateUpdate(updated);
    }
}
