package library;

import app.logging.ErrorLogger;

/**
 * Posted work on a track list dialog. Kind 0: the name dialog has closed, so the track list
 * dialog closes as well, unless a file save is waiting for its document (the result comes back to
 * the track list dialog).
 */
public final class FragmentTask implements Runnable {
    public final int kind;
    public final TrackListFragment target;

    public FragmentTask(int kind, TrackListFragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            if (kind == 0 && target != null && target.isAdded() && target.pendingAction == null) {
                target.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
