/*
 * Shows one library tab as a plain ListView of text rows. newInstance copies the screen's
 * arguments and adds the list kind. onCreateView builds the list and calls reload, which starts a
 * LoadTask that reads the items off the UI thread and hands them to showItems. showItems keeps
 * items and adapter rows in the same order, so a click position indexes items directly. A click
 * either plays the tab's songs through play or starts another library screen with a song id or a
 * path. Scroll positions are saved in onPause and restored after each load, under a slot, content
 * type and key derived from the arguments.
 */
package com.syterel.vinylage.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.syterel.vinylage.App;
import com.syterel.vinylage.Enums.PageMode;
import com.syterel.vinylage.Interfaces.Refreshable;
import com.syterel.vinylage.Logger;
import com.syterel.vinylage.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ads.profile.MediaUtils;
import app.assetpack.CommonUtils;
import app.content.ContentType;
import app.locator.ServiceLocator;
import app.media2.MediaRepository;
import app.model.Album;
import app.model.Genre;
import app.model.Track;
import app.playlist.PlaylistActions;
import app.screens.PlaylistUpdatedEvent;
import app.util2.MiscUtils;
import app.utils.ListPositionHelper;
import i4.CoverPool;
import o4.Album2;
import o4.Artist;

/**
 * One tab of a library screen: a list of songs, albums, artists, genres or folders, either of the
 * whole library or of the screen's artist, album or folder (from the screen's arguments). A song
 * plays within its list; an album, artist or folder opens its own screen; a genre plays its
 * songs. The scroll position is kept per list and key.
 */
public class LibraryListFragment extends Fragment implements Refreshable {
    /**
     * KEY_TRACK_MUSIC_ID holds a song id as an int; artist and album screens find their artist or
     * album from that song when loading.
     */
    public static final String KEY_TRACK_MUSIC_ID = "com.syterel.vinylage.KEY_TRACK_MUSIC_ID";
    public static final String KEY_FOLDER_PATH = "com.syterel.vinylage.KEY_FOLDER_PATH";
    public static final String KEY_PAGE_MODE = "com.syterel.vinylage.KEY_PAGE_MODE";
    public static final String KEY_LIST_KIND = "com.syterel.vinylage.KEY_LIST_KIND";

    /** The lists a tab can show, with the tab title. */
    public enum ListKind {
        Songs(R.string.library_tab_songs),
        Albums(R.string.library_tab_albums),
        Artists(R.string.library_tab_artists),
        Genres(R.string.library_tab_genres),
        Folders(R.string.library_tab_folders);

        /** The string resource of the tab title. */
        public final int title;

        ListKind(int title) {
            this.title = title;
        }
    }

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Loaded items in row order: index i is the object behind adapter row i, which onItemSelected
     * relies on.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    /**
     * The load in flight; each reload replaces it, and it is cancelled when the view is destroyed.
     */
    private LoadTask loadTask;

    public static LibraryListFragment newInstance(Bundle screenArguments, ListKind kind) {
        // Copies the screen's arguments so that each tab gets its own bundle, and adding the kind
        // leaves the shared bundle untouched.
        Bundle args = new Bundle(screenArguments);
        // The kind is stored as its ordinal and read back through values(), so reordering or
        // inserting ListKind constants changes which list existing arguments open.
        args.putInt(KEY_LIST_KIND, kind.ordinal());
        LibraryListFragment fragment = new LibraryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });
        // Each new view loads its list again; its rows stay empty until the task finishes.
        reload();
        return listView;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Saves under the same slot, type and key that showItems restores with, so the tab
            // comes back to the same row.
            ListPositionHelper.saveListPositionForMode(listView, positionSlot(), contentType(), positionKey());
        } catch (Exception e) {
            Logger.logException("LibraryListFragment", e);
        }
    }

    @Override
    public void onDestroyView() {
        // Once the task is cancelled, its onPostExecute does not run, so a load for a dead view
        // never reaches showItems.
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }
        // A null listView also makes onPostExecute drop any result that still arrives.
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void refreshFragments(boolean force) {
        // Only a tab whose view exists reloads; a tab without a view loads anyway when
        // onCreateView runs.
        if (listView != null) {
            reload();
        }
    }

    private void reload() {
        // Cancelling the earlier load stops its onPostExecute, so an older result cannot overwrite
        // a newer one.
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        // The task gets the application context and only a weak reference to the fragment, so it
        // keeps neither the activity nor the fragment alive; requireContext and requireArguments
        // throw if the fragment is detached or has no arguments.
        loadTask = new LoadTask(this, requireContext().getApplicationContext(), requireArguments());
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void showItems(List<Object> loaded) {
        items.clear();
        items.addAll(loaded);
        ArrayList<String> labels = new ArrayList<>();
        for (Object item : loaded) {
            labels.add(labelOf(item));
        }
        adapter.clear();
        adapter.addAll(labels);
        adapter.notifyDataSetChanged();
        try {
            // Restored only after the adapter holds the new rows, so the saved position has rows
            // to point at.
            ListPositionHelper.restoreListPositionForMode(listView, positionSlot(), contentType(), positionKey());
        } catch (Exception e) {
            Logger.logException("LibraryListFragment", e);
        }
    }

    /**
     * Example: a Track titled "Intro" gives "Intro - " followed by valueOrDefault of its artist;
     * an Album2 named "Live" with count 12 gives "Live (12)"; other types fall back to
     * String.valueOf.
     */
    private static String labelOf(Object item) {
        if (item instanceof Track) {
            Track t = (Track) item;
            return MediaUtils.valueOrDefault(t.title) + " - " + MediaUtils.valueOrDefault(t.artist);
        } else if (item instanceof Album) {
            Album a = (Album) item;
            // An album with a null artist shows only its name.
            return a.artist != null ? a.name + " - " + a.artist : a.name;
        } else if (item instanceof Artist) {
            return ((Artist) item).name;
        } else if (item instanceof Genre) {
            return ((Genre) item).name;
        } else if (item instanceof Album2) {
            Album2 f = (Album2) item;
            return f.name + " (" + f.count + ")";
        }
        return String.valueOf(item);
    }

    private void onItemSelected(int position) {
        try {
            // A position outside the loaded items is ignored instead of throwing.
            if (position < 0 || position >= items.size()) return;
            Object item = items.get(position);
            Context context = requireContext();
            MediaRepository repo = ServiceLocator.get(MediaRepository.class);
            if (item instanceof Track) {
                // The queue is every Track of this list in list order, so playback carries on
                // through the tab; other item types are skipped.
                CoverPool songs = new CoverPool();
                for (Object o : items) {
                    if (o instanceof Track) songs.add((Track) o);
                }
                play(songs, (Track) item);
            } else if (repo == null) {
                return;
            } else if (item instanceof Album) {
                // Album and artist screens are opened through the first of their songs; see
                // openScreen.
                openScreen(context, ActivityAlbumContent.class,
                    repo.getSongsOf(ContentType.ContentByAlbum, ((Album) item).id).getPool());
            } else if (item instanceof Artist) {
                openScreen(context, ActivityArtistContent.class,
                    repo.getSongsOf(ContentType.ContentByArtist, ((Artist) item).id).getPool());
            } else if (item instanceof Genre) {
                // A genre plays its sorted songs from the first one; an empty genre does nothing.
                CoverPool songs = repo.getSongsOfSorted(ContentType.ContentByGenre, ((Genre) item).id).getPool();
                if (songs.size() > 0) play(songs, songs.get(0));
            } else if (item instanceof Album2) {
                // Album2 items open the folder screen with their path under KEY_FOLDER_PATH, the
                // key this class reads back as the folder path.
                Intent intent = new Intent(context, ActivityFolderContent.class);
                intent.putExtra(KEY_FOLDER_PATH, ((Album2) item).path);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.logException("LibraryListFragment", e);
        }
    }

    /** Opens an artist or album screen keyed by the first of its songs. */
    private void openScreen(Context context, Class<?> screen, CoverPool songs) {
        // An album or artist with no songs opens nothing. The first song's id is put as an int,
        // matching the getInt reads of KEY_TRACK_MUSIC_ID, and LoadTask turns it back into the
        // album or artist through getSongById.
        if (songs.size() == 0) return;
        Intent intent = new Intent(context, screen);
        intent.putExtra(KEY_TRACK_MUSIC_ID, (int) songs.get(0).id);
        startActivity(intent);
    }

    /** Makes the list the play queue and starts the chosen song, as playing a file does. */
    private static void play(CoverPool songs, Track track) {
        // Order matters: the controller is reset and the playlist replaced first, then the track
        // is looked up by id in PlaylistActions.playlist, so the current track is the playlist's
        // own entry rather than this list's object; only after that are the listeners flagged and
        // told of the selection.
        App.controller.reset();
        PlaylistActions.setPlaylist(songs, true);
        Track current = CommonUtils.findItemById(track.id, PlaylistActions.playlist);
        CommonUtils.dispatchFlagToInstances(PlaylistUpdatedEvent.class, false);
        ServiceLocator.setCurrentTrack(current);
        PlaylistUpdatedEvent evt = (PlaylistUpdatedEvent) MiscUtils.findCachedInstance(PlaylistUpdatedEvent.class);
        if (evt != null) evt.onTrackSelected(current);
    }

    private ListKind kind() {
        // A missing KEY_LIST_KIND reads as 0, which is Songs.
        return ListKind.values()[requireArguments().getInt(KEY_LIST_KIND)];
    }

    private PageMode pageMode() {
        PageMode mode = (PageMode) requireArguments().getSerializable(KEY_PAGE_MODE);
        // Arguments without a page mode are treated as the whole library.
        return mode != null ? mode : PageMode.FullContent;
    }

    private String positionSlot() {
        // Example: the Albums tab of an artist screen uses the slot
        // "LibraryContentByArtistAlbums".
        return "Library" + pageMode().name() + kind().name();
    }

    /** The whole library keeps one position per list; the other screens one per key. */
    private ContentType contentType() {
        // Folder screens share the album content type; their keys come from the path hash instead,
        // see positionKey.
        switch (pageMode()) {
            case ContentByArtist:
                return ContentType.ContentByArtist;
            case ContentByAlbum:
            case ContentByFolder:
                return ContentType.ContentByAlbum;
            default:
                return ContentType.FullContent;
        }
    }

    private long positionKey() {
        // A folder is keyed by its path's hashCode, or by 0 when there is no path; other screens
        // use the song id, and the whole library gets -1, the getInt default when no id was given.
        if (pageMode() == PageMode.ContentByFolder) {
            String path = requireArguments().getString(KEY_FOLDER_PATH);
            return path != null ? path.hashCode() : 0;
        }
        return requireArguments().getInt(KEY_TRACK_MUSIC_ID, -1);
    }

    /** Reads the tab's list from the media library off the UI thread. */
    static final class LoadTask extends AsyncTask<Void, Void, List<Object>> {
        /**
         * Weak, so a running task does not keep a destroyed fragment alive; the context is the
         * application's, so no activity is held either.
         */
        private final WeakReference<LibraryListFragment> fragmentRef;
        private final Context context;
        private final Bundle args;

        LoadTask(LibraryListFragment fragment, Context context, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.context = context;
            this.args = args;
        }

        @Override
        protected List<Object> doInBackground(Void... unused) {
            ArrayList<Object> result = new ArrayList<>();
            try {
                MediaRepository repo = ServiceLocator.get(MediaRepository.class);
                // Without a repository the tab is shown with an empty list.
                if (repo == null) return result;
                ListKind kind = ListKind.values()[args.getInt(KEY_LIST_KIND)];
                PageMode mode = (PageMode) args.getSerializable(KEY_PAGE_MODE);
                if (mode == null) mode = PageMode.FullContent;

                // Folder screens list the songs found for the path, whatever the tab's kind.
                if (mode == PageMode.ContentByFolder) {
                    String path = args.getString(KEY_FOLDER_PATH);
                    if (path != null) result.addAll(repo.searchSongs(path).getPool());
                    return result;
                }

                ContentType type = ContentType.FullContent;
                long id = -1;
                if (mode != PageMode.FullContent) {
                    // Artist and album screens start from the song id in the arguments; an unknown
                    // id leaves the tab empty.
                    Track track = repo.getSongById(args.getInt(KEY_TRACK_MUSIC_ID, -1));
                    if (track == null) return result;
                    if (mode == PageMode.ContentByAlbum) {
                        type = ContentType.ContentByAlbum;
                        id = track.albumId;
                    } else {
                        // Any other mode that is not the whole library is treated as an artist
                        // screen: the first artist in the full list whose name equals the song's
                        // artist gives the id, and no match leaves the tab empty.
                        type = ContentType.ContentByArtist;
                        for (Artist artist : repo.getArtists(ContentType.FullContent, -1).artistList()) {
                            // The artist list names an untagged artist with the unknown text, not "<unknown>".
                            if (artist.name != null && artist.name.equals(MediaUtils.valueOrDefault(track.artist))) {
                                id = artist.id;
                                break;
                            }
                        }
                        if (id == -1) return result;
                    }
                }

                // For the whole library, type and id stay FullContent and -1; otherwise they are
                // the album or artist found above.
                switch (kind) {
                    case Songs:
                        result.addAll(repo.getSongsOfSorted(type, id).getPool());
                        break;
                    case Albums:
                        result.addAll(repo.getAlbums(type, id).albumList());
                        break;
                    case Artists:
                        result.addAll(repo.getArtists(type, id).artistList());
                        break;
                    case Genres:
                        result.addAll(repo.getGenres(type, id).genreList());
                        break;
                    case Folders:
                        // Folders ignores type and id and always lists every folder the repository
                        // returns.
                        result.addAll(repo.getFolders());
                        break;
                }
            } catch (Exception e) {
                Logger.logException("LibraryListFragment", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Object> loaded) {
            // Runs on the UI thread and is skipped when the fragment is gone or its view was
            // destroyed, because showItems needs the adapter and the list view.
            LibraryListFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.listView != null) {
                fragment.showItems(loaded);
            }
        }
    }
}
