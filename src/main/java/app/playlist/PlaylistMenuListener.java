/*
 * Carries out the popup choice for the playlist stored in the fragment's selectedPlaylist. Item 1
 * shares it through exportPlaylist, item 2 saves it to a user-chosen document and item 3 asks for
 * confirmation before deleting it. Other ids and a null selection do nothing.
 */
package app.playlist;

import app.popup.BasePopupWindow;
import app.reel.PlaybackUtils;
import app.dialogs.DialogButtons;
import model.Playlist2;
import app.logging.ErrorLogger;

public final class PlaylistMenuListener implements BasePopupWindow.OnItemClickListener {
    public final PlaylistImportFragment fragment;

    public PlaylistMenuListener(PlaylistImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BasePopupWindow popup, int index, int itemId) {
        final PlaylistImportFragment f = fragment;
        try {
            final Playlist2 item = f.selectedPlaylist;
            if (item != null) {
                if (itemId == 1) {
                    f.exportPlaylist(item);
                } else if (itemId == 2) {
                    try {
                        // Set before the launch because the result callback reads and clears it; a
                        // launch failure is logged and shown as the failure toast.
                        f.pendingExport = item;
                        f.exportLauncher.launch(PlaybackUtils.toPlaylistFileName(item.name));
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        f.showToast(R.string.playlist_export_failed);
                    }
                } else if (itemId == 3) {
                    final int playlistId = item.id;
                    ConfirmDialog dialog = ConfirmDialog.newInstance(
                            f.getContext(),
                            R.string.playlist_delete_title,
                            R.string.playlist_delete_text,
                            DialogButtons.YesNo,
                            R.attr.menuIconDelete);
                    // The deletion itself happens in DeletePlaylistCallback once the dialog is
                    // dismissed.
                    dialog.listener = new DeletePlaylistCallback(f, playlistId, item);
                    dialog.show(f.getParentFragmentManager(), "deletePlaylist");
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
