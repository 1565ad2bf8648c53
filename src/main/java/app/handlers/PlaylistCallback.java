package app.handlers;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.logging.ErrorLogger;
import app.playlist.InputDialogFragment;
import app.util.FragmentCallback;
import library.TrackListFragment;

/**
 * What the playlist dialog's buttons do: it fills the dialog with the tracks of source, and Save
 * opens the name dialog, whose Save stores the playlist, Save as file writes it as M3U, and whose
 * closing closes the playlist dialog too.
 */
public final class PlaylistCallback {
    public final PlaylistSource source;
    public final Context context;
    public final FragmentManager fragmentManager;

    public PlaylistCallback(PlaylistSource source, Context context, FragmentManager fragmentManager) {
        this.source = source;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /** The tracks the playlist dialog lists. */
    public void fill(TrackListFragment target) {
        target.tracks = source.getTracks();
    }

    /** Opens the name dialog for target's tracks. */
    public void onSave(TrackListFragment target) {
        try {
            final InputDialogFragment dialog = InputDialogFragment.newInstance("");
            final FragmentCallback callback = new FragmentCallback(target);
            dialog.confirmCallback = callback;
            dialog.secondaryCallback = callback;
            dialog.dismissCallback = callback;
            dialog.show(fragmentManager, InputDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
