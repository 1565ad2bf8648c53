package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.actions.Action;
import app.actions.OpenLibraryAction;
import app.actions.PickPlaylistFileAction;
import app.actions.PlaylistPickerAction;
import app.logging.ErrorLogger;
import app.model.Track;
import app.playlist.PlaylistActions;
import app.reel.PlaybackUtils;
import app.screens.PlaylistUpdatedEvent;

import com.syterel.vinylage.R;

import java.util.ArrayList;

/**
 * Base of the queue page: inflates its own layout (getLayoutResId) into i0, lists the play queue
 * with the chosen track marked, shows the loading state while files are imported, runs the
 * library, playlists and import actions with the player that createPlaybackUtils makes, and
 * hands the previous and next buttons to onPreviousClicked / onNextClicked.
 */
public abstract class BaseFragment extends PlaylistUpdatedEvent {

    /** The inflated root view of the page. */
    public View i0;

    /** Helpers the page works with, made once per created view. */
    public PlaybackUtils playbackUtils;

    private ListView queueView;
    private ArrayAdapter<String> queueAdapter;
    private View loadingView;
    /** The track chosen last, marked again after the queue is listed anew. */
    private Track chosenTrack;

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
            loadingView = i0.findViewById(R.id.pbLoading);
            queueView = i0.findViewById(R.id.lvQueue);
            queueAdapter = new ArrayAdapter<>(inflater.getContext(), R.layout.queue_row, new ArrayList<String>());
            queueView.setAdapter(queueAdapter);
            queueView.setEmptyView(i0.findViewById(R.id.tvQueueEmpty));
            runOnClick(R.id.btnLibrary, new OpenLibraryAction(playbackUtils));
            runOnClick(R.id.btnPlaylists, new PlaylistPickerAction(playbackUtils));
            runOnClick(R.id.btnImport, new PickPlaylistFileAction(playbackUtils));
            refresh(false);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return i0;
    }

    private void runOnClick(int id, Action action) {
        i0.findViewById(id).setOnClickListener(
                v -> action.execute(v.getContext(), requireActivity().getSupportFragmentManager()));
    }

    /** Lists the queue again (after every change of it, and on resume). */
    @Override
    public void refresh(boolean flag) {
        if (queueAdapter == null) {
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        if (PlaylistActions.playlist != null) {
            for (Track track : PlaylistActions.playlist) {
                rows.add(track.artist != null ? track.title + " - " + track.artist : track.title);
            }
        }
        queueAdapter.clear();
        queueAdapter.addAll(rows);
        markChosen();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTrackSelected(Track track) {
        chosenTrack = track;
        markChosen();
    }

    private void markChosen() {
        if (queueView == null) {
            return;
        }
        queueView.clearChoices();
        if (chosenTrack != null && PlaylistActions.playlist != null) {
            for (int i = 0; i < PlaylistActions.playlist.size(); i++) {
                if (PlaylistActions.playlist.get(i).id == chosenTrack.id) {
                    queueView.setItemChecked(i, true);
                    queueView.setSelection(i);
                }
            }
        }
    }

    /** On resume, once the queue page may read the media (BasePlayerFragment's 71003 check). */
    @Override
    public void C0() {
        super.C0();
        refresh(false);
    }

    @Override
    public void x0() {
        i0 = null;
        playbackUtils = null;
        queueView = null;
        queueAdapter = null;
        loadingView = null;
        super.x0();
    }
}
