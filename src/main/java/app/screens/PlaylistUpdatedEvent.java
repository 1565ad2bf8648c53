package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ads.profile.MediaUtils;
import app.base.BaseFragment;
import app.model.Track;
import app.playlist.PlaylistActions;

import com.syterel.vinylage.R;

import java.util.ArrayList;

import listeners.Refreshable;

/**
 * The screen that shows the play queue, on the queue page: the queued tracks with the chosen one
 * marked, and the loading state while files are imported. Its class is the key under which
 * playlist changes are dispatched (CommonUtils.dispatchFlagToInstances) and the live one is found
 * (MiscUtils.findCachedInstance, which takes a fragment of exactly this class).
 */
public class PlaylistUpdatedEvent extends BaseFragment implements Refreshable {

    private ListView queueView;
    private ArrayAdapter<String> queueAdapter;
    private View loadingView;
    /** The track chosen last, marked again after the queue is listed anew. */
    private Track chosenTrack;

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.queue_list, container, false);
        loadingView = view.findViewById(R.id.pbLoading);
        queueView = view.findViewById(R.id.lvQueue);
        queueAdapter = new ArrayAdapter<>(inflater.getContext(), R.layout.queue_row, new ArrayList<String>());
        queueView.setAdapter(queueAdapter);
        queueView.setEmptyView(view.findViewById(R.id.tvQueueEmpty));
        refresh(false);
        return view;
    }

    @Override
    public void x0() {
        queueView = null;
        queueAdapter = null;
        loadingView = null;
        super.x0();
    }

    @Override
    public void C0() {
        super.C0();
        refresh(false);
    }

    /** Shows or hides the loading state while files are imported. */
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the track that is now current. */
    public void onTrackSelected(Track track) {
        chosenTrack = track;
        markChosen();
    }

    public void onTrackAdded(Track track) {
        onTrackSelected(track);
    }

    public void refresh() {
        refresh(false);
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
                rows.add(MediaUtils.valueOrDefault(track.title) + " - " + MediaUtils.valueOrDefault(track.artist));
            }
        }
        queueAdapter.clear();
        queueAdapter.addAll(rows);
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
}
