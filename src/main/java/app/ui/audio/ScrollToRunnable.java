/*
 * Scrolls the owning PresetsFragment's scroll view to the saved vertical offset, at x 0, when the
 * posted task runs.
 */
package app.ui.audio;

public final class ScrollToRunnable implements Runnable {
    public final PresetsFragment owner;
    public final int scrollY;

    public ScrollToRunnable(PresetsFragment owner, int scrollY) {
        this.owner = owner;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        this.owner.scrollView.scrollTo(0, this.scrollY);
    }
}
