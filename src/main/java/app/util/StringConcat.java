package app.util;

import app.core.PrefsUtils;
import app.logging.ErrorLogger;
import app.playlist.DialogCallbacks;
import app.popup.BasePopupWindow;
import app.settings.AppPreferences;

/**
 * Listener without captured state, shared by several dialogs and popups; {@code kind} tells
 * which one it serves:
 * <ul>
 * <li>2: the "other apps" prompt was declined; it is marked as reviewed so it is not shown
 * again.</li>
 * <li>10: dismiss listener of the theme picker popup.</li>
 * </ul>
 */
public final class StringConcat implements DialogCallbacks.DeclineListener,
        BasePopupWindow.OnDismissListener {

    public final int kind;

    public StringConcat(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDecline() {
        try {
            if (kind == 2) {
                PrefsUtils.putBoolean(AppPreferences.prefs, "OtherAppsReviewed", true);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
