/*
 * Turns the import loading indicator off; UriImportTask posts it to the main thread when an import
 * fails.
 */
package app.utils;

// hides loading/progress UI
public final class ProgressHideTask implements Runnable {
    @Override
    public final void run() {
        ImportUtils.setLoadingState(false);
    }
}
