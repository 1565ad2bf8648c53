/*
 * Deferred task posted by BaseDetailFragment.G0 that scrolls the fragment's ScrollView back to a
 * saved vertical offset, with the horizontal offset at 0.
 */
package app.ui3;

import app.logging.ErrorLogger;

public final class ScrollRestoreRunnable implements Runnable {
    public final BaseDetailFragment fragment;
    public final int scrollY;

    public ScrollRestoreRunnable(BaseDetailFragment baseDetailFragment, int i) {
        this.fragment = baseDetailFragment;
        this.scrollY = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.scrollY;
        BaseDetailFragment baseDetailFragment = this.fragment;
        baseDetailFragment.getClass();
        try {
            // A null scrollView throws here and is only logged.
            baseDetailFragment.scrollView.scrollTo(0, i);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
