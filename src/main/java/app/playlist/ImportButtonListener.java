/*
 * Routes the import button. Once the import notice has been acknowledged it opens the file picker
 * directly; otherwise it shows the notice first and lets ImportNoticeCallback continue to the
 * picker.
 */
package app.playlist;

import android.view.View;

import app.dialogs.DialogButtons;
import app.settings.AppPreferences;

public final class ImportButtonListener implements View.OnClickListener {
    public final PlaylistImportFragment fragment;

    public ImportButtonListener(PlaylistImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final PlaylistImportFragment f = fragment;
        // A missing preference reads as false, so the first tap shows the notice.
        if (AppPreferences.prefs.getBoolean("PlaylistImportNotified", false)) {
            f.startFilePicker();
            return;
        }
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                f.getContext(),
                R.string.playlist_import_menu_item,
                R.string.strings_playlist_import_notice,
                DialogButtons.GotIt,
                R.attr.dialogIconInfo);
        dialog.listener = new ImportNoticeCallback(f);
        dialog.show(f.getParentFragmentManager(), "playlistImportNotice");
    }
}
