/*
 * When the import notice is dismissed, records the acknowledgement in preferences so later taps
 * skip it, then opens the file picker.
 */
package app.playlist;

import app.core.PrefsUtils;
import app.settings.AppPreferences;

public final class ImportNoticeCallback implements DialogCallbacks.DismissListener {
    public final PlaylistImportFragment fragment;

    public ImportNoticeCallback(PlaylistImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        PrefsUtils.putBoolean(AppPreferences.prefs, "PlaylistImportNotified", true);
        fragment.startFilePicker();
    }
}
