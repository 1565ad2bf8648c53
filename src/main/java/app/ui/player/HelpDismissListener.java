/*
 * Dismiss callback for the help dialog that takes no action.
 */
package app.ui.player;

import app.playlist.DialogCallbacks;

public final class HelpDismissListener implements DialogCallbacks.DismissListener {
	@Override
	public final void onDismiss() {
	}
}
