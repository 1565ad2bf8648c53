/*
 * Loads up to 15 albums, ranked by a stored value for each album, into a horizontal list, and
 * starts playback of an album the user taps. onStart sets the layout manager and starts
 * LoadSongsTask on the thread pool. Its onPostExecute binds a SongAdapter, registers a
 * SongSelectListener in the adapter's static listener list and always calls loadContent, which
 * chains the subclass's next load. A tap runs LoadAlbumSongsTask, which fills the playback queue
 * in the background and dismisses the dialog on success.
 */
package app.ui;

import app.database.Analytics;
import app.assetpack.CommonUtils;
import async.Result;
import app.compat.AndroidUtils;
import app.content.ContentType;
import app.core.AppUtils;
import i4.CoverPool;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.media2.MediaRepository;
import app.model.Album;
import app.playback.PlaybackStarter;
import app.queue.PlaybackQueue;
import app.screens.TargetScreen;
import app.model.Bounds;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public abstract class BaseSongsFragment extends BaseFileFragment {
    @Override
    public void onStart() {
        super.onStart();

        try {
            // requireView throws when the fragment has no view; that lands in the catch below and
            // skips the album load entirely.
            requireView();

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            ((RecyclerView) binding.recentAlbums.list).setLayoutManager(layoutManager);

            // Runs on the shared thread pool rather than the serial default executor, so it does
            // not queue behind other AsyncTasks.
            new LoadSongsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Called from LoadSongsTask.onPostExecute in its finally block, so it runs after every album
     * load, whether the load succeeded, came back empty or failed.
     */
    public abstract void loadContent();

    public final class LoadSongsTask extends AsyncTask<Void, Void, Result<List<Album>>> {
        @Override
        public Result<List<Album>> doInBackground(Void... params) {
            try {
                // The album list is cached in a static field and MediaRepository is queried only
                // while that field is null; the fetched list is stored back for later loads. If no
                // repository is registered, discList stays null and the stream call below throws,
                // which comes back as an error Result.
                ArrayList<Album> discList = AndroidUtils.discList;

                if (discList == null) {
                    MediaRepository albumRepository = (MediaRepository) ServiceLocator.get(MediaRepository.class);
                    if (albumRepository != null) {
                        discList = AndroidUtils.discList = albumRepository.getAlbums(ContentType.FullContent, -1L).getItems();
                    }
                }

                ArrayList<Bounds> song = new Analytics(getContext()).loadBounds();

                // Pairs each album with the end value of the Bounds whose start equals the album
                // id, sorts the pairs by that value largest first, keeps the first 15 and maps
                // them back to albums. Example: values 9, 3 and 7 give the order 9, 7, 3.
                List<Album> result = (List<Album>) discList
                        .stream()
                        .map(new SongLookupFunction(song))
                        .sorted(new SortComparator(0))
                        .limit(15)
                        .map(new PairFirstFunction())
                        .collect(Collectors.toList());

                return new Result<>(result);
            } catch (Exception e) {
                return new Result<>(e);
            }
        }

        @Override
        public void onPreExecute() {
            try {
                ((FrameLayout) binding.recentAlbums.content).setVisibility(View.INVISIBLE);
                ((LinearLayout) binding.recentAlbums.progress).setVisibility(View.VISIBLE);
                ((LinearLayout) binding.recentAlbums.empty).setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        @Override
        public void onPostExecute(Result<List<Album>> result) {

            SongAdapter adapter = null;

            // All three views are hidden first, so each branch below only has to make its one view
            // visible.
            try {
                ((FrameLayout) binding.recentAlbums.content).setVisibility(View.INVISIBLE);
                ((LinearLayout) binding.recentAlbums.progress).setVisibility(View.INVISIBLE);
                ((LinearLayout) binding.recentAlbums.empty).setVisibility(View.INVISIBLE);

                if (result.error == null) {

                    List<Album> _discList = result.value;

                    // A null or empty list shows the empty view instead of binding an empty
                    // adapter.
                    if (_discList != null && _discList.size() > 0) {
                        Context context = getContext();
                        adapter = new SongAdapter();

                        // The adapter reads its context through a static soft reference, which
                        // every successful load overwrites.
                        SongAdapter.contextRef = new SoftReference<>(context);
                        adapter.items = _discList;

                        ((RecyclerView) binding.recentAlbums.list).setAdapter(adapter);
                        ((FrameLayout) binding.recentAlbums.content).setVisibility(View.VISIBLE);

                        // The shared static list keeps only the listener of this load, so a tap
                        // starts the album once.
                        SongAdapter.clickListeners.listeners.clear();
                        SongAdapter.clickListeners.add(new SongSelectListener(this));
                    } else {
                        ((LinearLayout) binding.recentAlbums.empty).setVisibility(View.VISIBLE);
                    }
                } else {
                    ((LinearLayout) binding.recentAlbums.empty).setVisibility(View.VISIBLE);
                    ErrorLogger.log(result.error);
                }
            } catch (Exception e) {
                ((LinearLayout) binding.recentAlbums.empty).setVisibility(View.VISIBLE);
                ErrorLogger.log(e);
            } finally {
                loadContent();
            }
        }

        /**
         * Lets SongSelectListener, which holds only this task, reach the enclosing fragment so it
         * can start LoadAlbumSongsTask.
         */
        BaseSongsFragment getFragment() {
            return BaseSongsFragment.this;
        }
    }


    /**
     * Loads the songs of one album into the playback queue, starts playback and then closes the
     * dialog.
     */
    public final class LoadAlbumSongsTask extends AsyncTask<Album, Void, Result<CoverPool>> {

        public final Context context;
        /**
         * Set before execute; when true, playback is started with this flag and the service is
         * sent PLAYLIST_UPDATED.
         */
        public boolean notifyPlaylistUpdate = false;

        public LoadAlbumSongsTask(final Context context) {
            this.context = context;
        }

        @Override
        public Result<CoverPool> doInBackground(final Album... disc) {
            try {
                CoverPool list = null;

                // Only the first argument is read; calling execute with no album throws here, and
                // that comes back as an error Result.
                Album item = disc[0];

                MediaRepository repository = (MediaRepository) ServiceLocator.get(MediaRepository.class);

                // With a null album or no registered repository nothing is played, and a Result
                // holding null counts as success, so onPostExecute still dismisses the dialog.
                if (item != null && repository != null) {
                    list = repository.getSongsOf(ContentType.ContentByAlbum, item.id).getPool();

                    // The queue is filled from the list before playback is started from that same
                    // list, both on the worker thread.
                    PlaybackQueue.load(context, list);
                    PlaybackStarter.start(list, notifyPlaylistUpdate);
                    if (notifyPlaylistUpdate)
                        AppUtils.forwardToService("PLAYLIST_UPDATED");
                }

                return new Result<>(list);
            } catch (final Exception e) {
                return new Result<>(e);
            }
        }

        @Override
        public void onPostExecute(final Result<CoverPool> result) {
            try {
                if (result.error == null) {
                    // Only a successful load closes the dialog and sends false to every
                    // TargetScreen instance; a failure is logged and the dialog stays open.
                    dismiss();
                    CommonUtils.dispatchFlagToInstances(TargetScreen.class, false);
                } else {
                    ErrorLogger.log(result.error);
                }
            } catch (final Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
