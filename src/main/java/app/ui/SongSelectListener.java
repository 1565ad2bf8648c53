/*
 * Reacts to an album tap by starting LoadAlbumSongsTask on the fragment that owns the given
 * LoadSongsTask, with notifyPlaylistUpdate set so the playback service is sent PLAYLIST_UPDATED.
 */
package app.ui;

import app.logging.ErrorLogger;
import app.model.Album;

import android.content.Context;
import android.os.AsyncTask;

public final class SongSelectListener implements SongAdapter.OnSongClickListener {

    public final BaseSongsFragment.LoadSongsTask parent;

    public SongSelectListener(BaseSongsFragment.LoadSongsTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSongSelected(Album disc) {
        BaseSongsFragment view = parent.getFragment();
        try {
            // If the fragment is detached, getContext returns null and the next line throws, so no
            // task starts and the error is logged.
            Context context = view.getContext();

            view.getContext().getContentResolver();
            BaseSongsFragment.LoadAlbumSongsTask task = view.new LoadAlbumSongsTask(context);
            task.notifyPlaylistUpdate = true;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, disc);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
