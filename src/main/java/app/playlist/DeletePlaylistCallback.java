/*
 * Deletes one playlist after the delete confirmation dialog reports dismissal. It then removes the
 * same Playlist2 from the fragment's list adapter, redraws the list and refreshes the empty-state
 * view.
 */
package app.playlist;

import app.support.AppHelper;
import app.database.Analytics;
import model.Playlist2;
import ui.adapter.PlaylistEntryAdapter;
import app.logging.ErrorLogger;

public final class DeletePlaylistCallback implements DialogCallbacks.DismissListener {
    public final PlaylistImportFragment fragment;
    public final int playlistId;
    public final Playlist2 playlist;

    public DeletePlaylistCallback(PlaylistImportFragment fragment, int playlistId, Playlist2 playlist) {
        this.fragment = fragment;
        this.playlistId = playlistId;
        this.playlist = playlist;
    }

    @Override
    public final void onDismiss() {
        final PlaylistImportFragment f = fragment;
        try {
            final PlaylistEntryAdapter adapter = (PlaylistEntryAdapter) f.listView.getAdapter();
            // Storage is deleted first; if that throws, the row stays in the list and the error is
            // logged.
            AppHelper.deletePlaylist(new Analytics(f.getContext()), playlistId);
            adapter.remove(playlist);
            adapter.notifyDataSetChanged();
            f.updateEmptyView();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
