package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.actions.Action;
import app.actions.OpenLibraryAction;
import app.actions.PickPlaylistFileAction;
import app.actions.PlaylistPickerAction;
import app.logging.ErrorLogger;
import app.reel.PlaybackUtils;

import com.syterel.vinylage.R;

/**
 * Base of the queue page: inflates its own layout (getLayoutResId) into i0, which holds the queue
 * screen (app.screens.PlaylistUpdatedEvent); runs the library, playlists and import actions with
 * the player that createPlaybackUtils makes, and hands the previous and next buttons to
 * onPreviousClicked / onNextClicked.
 */
public abstract class BaseFragment extends app.base.BaseFragment {

    /** The inflated root view of the page. */
    public View i0;

    /** Helpers the page works with, made once per created view. */
    public PlaybackUtils playbackUtils;

    public abstract String getFragmentName();

    public abstract PlaybackUtils createPlaybackUtils();

    public abstract int getLayoutResId();

    public abstract void onPreviousClicked();

    public abstract void onNextClicked();

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        i0 = inflater.inflate(getLayoutResId(), container, false);
        try {
            playbackUtils = createPlaybackUtils();
            View previous = i0.findViewById(R.id.ibPrev);
            if (previous != null) {
                previous.setOnClickListener(v -> onPreviousClicked());
            }
            View next = i0.findViewById(R.id.ibNext);
            if (next != null) {
                next.setOnClickListener(v -> onNextClicked());
            }
            runOnClick(R.id.btnLibrary, new OpenLibraryAction(playbackUtils));
            runOnClick(R.id.btnPlaylists, new PlaylistPickerAction(playbackUtils));
            runOnClick(R.id.btnImport, new PickPlaylistFileAction(playbackUtils));
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return i0;
    }

    private void runOnClick(int id, Action action) {
        i0.findViewById(id).setOnClickListener(
                v -> action.execute(v.getContext(), requireActivity().getSupportFragmentManager()));
    }

    @Override
    public void x0() {
        i0 = null;
        playbackUtils = null;
        super.x0();
    }
}
