/*
 * Dismiss listener for the options popup; it declares no members of its own.
 */
package app.ui.player;

import app.popup.BasePopupWindow;

public final class OptionsMenuCallback implements BasePopupWindow.OnDismissListener {
}
