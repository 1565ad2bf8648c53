/*
 * Clears the player fragment's swipe-up dialog reference when that dialog reports that it was
 * dismissed.
 */
package app.ui.player;

import app.ui.BaseSwipeUpDialog;

public final class DialogDismissListener implements BaseSwipeUpDialog.DismissListener {
    public DialogDismissListener(BasePlayerFragment fragment) {
        super();
        this.host = fragment;
    }

    @Override
    public final void onDismiss() {
        this.host.swipeUpDialog = null;
    }

    public final BasePlayerFragment host;
}
