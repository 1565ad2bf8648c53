/*
 * Immutable pairing of the player fragment and helper that shareSong passes to the share dialog.
 */
package app.ui.player;

import app.support.AppHelper;

public final class ShareRequest {

	public final PlayerControlsFragment fragment;
	public final AppHelper helper;

	public ShareRequest(
            final PlayerControlsFragment fragment,
            final AppHelper helper) {
		this.fragment = fragment;
		this.helper = helper;
	}
}
