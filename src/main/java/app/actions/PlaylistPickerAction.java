/*
 * Shows a dialog of the stored playlists and makes the chosen one active. showPicker loads the
 * playlists through Analytics, reads the remembered user playlist id through PlayerSettings'
 * load-once cache, and hands both to a PlaylistImportFragment in its arguments Bundle. On
 * selection, the listener reloads the list, stores the chosen id in memory and in preferences, and
 * performSelectAction then applies that playlist and announces the update.
 */
package app.actions;

import app.assetpack.CommonUtils;

import app.core.AppUtils;

import app.database.Analytics;

import app.screens.PlaylistUpdatedEvent;

import app.logging.ErrorLogger;

import model.Playlist2;

import app.playback.NowPlaying;
import app.playlist.PlaylistActions;

import app.playlist.ListPickerFragment;
import app.playlist.PlaylistImportFragment;

import app.reel.PlaybackUtils;

import app.locator.ServiceLocator;

import app.prefs.PlayerSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class PlaylistPickerAction extends Action {

    public PlaylistPickerAction(PlaybackUtils player) {
        super(player);
    }


    @Override
    public void perform(Context c, FragmentManager fm) {
        try {
            showPicker(c, fm);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void showPicker(final Context c, final FragmentManager fm) {


        final Analytics helper = new Analytics(c);
        ArrayList<Playlist2> items = helper.loadPlaylists();


        // the stored id is read from preferences once and then kept in memory
        if (!PlayerSettings.userPlaylistIdLoaded) {
            // -1 is the default when no id has been stored yet, and it is passed to the dialog as
            // its value.
            PlayerSettings.userPlaylistId = PlayerSettings.prefs.getInt("UserPlaylistId", -1);
            PlayerSettings.userPlaylistIdLoaded = true;
        }
        int userPlaylistId = PlayerSettings.userPlaylistId;

        PlaylistImportFragment picker = new PlaylistImportFragment();

        // The dialog style is set only when a NowPlaying instance is registered.
        NowPlaying eq = ServiceLocator.get(NowPlaying.class);
        if (eq != null) {
            picker.setDialogStyle(eq.getDialogStyle());
        }


        int title = R.string.select_playlist;
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("value", userPlaylistId);
        args.putParcelableArrayList("source", items);
        args.putInt("header_icon", R.drawable.ic_edit_playlist);

        picker.setArguments(args);

        picker.listener = new ListPickerFragment.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                try {
                    // The list is loaded again rather than reusing the earlier one, so index is
                    // matched against the playlists as stored at selection time; an index outside
                    // 0..size-1, such as -1, is ignored.
                    final ArrayList<Playlist2> items = new Analytics(c).loadPlaylists();
                    if (index >= 0 && index < items.size()) {
                        Playlist2 playlist = items.get(index);
                        int userPlaylistId = playlist.id;
                        //save id for future launches
                        PlayerSettings.userPlaylistId = userPlaylistId;
                        // With the flag set, later showPicker calls take this in-memory id and
                        // skip the preference read.
                        PlayerSettings.userPlaylistIdLoaded = true;
                        SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
                        editor.putInt("UserPlaylistId", userPlaylistId);
                        // apply writes the preference asynchronously, so the in-memory copy set
                        // above is what this process reads in the meantime.
                        editor.apply();
                        //apply
                        performSelectAction(playlist.id, c);

                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        };

        picker.importPicker = new PlaylistImportFragment.OnPlaylistImportListener() {
            @Override
            public void onPlaylistImport(int playlistId, String name, Playlist2 playlist, ArrayList<FileItem> scannedItems) {


            }
        };


        picker.show(fm, PlaylistImportFragment.class.getSimpleName());

    }


    private void performSelectAction(int playlistId, Context c) {

        try {
            // The playlist is loaded by id, applied, and then both the service and the registered
            // PlaylistUpdatedEvent instances are notified of the change.
            Playlist2 playlist = new Analytics(c).loadPlaylist(playlistId);
            PlaylistActions.apply(playlist, true);


            AppUtils.forwardToService("PLAYLIST_UPDATED");
            CommonUtils.dispatchFlagToInstances(PlaylistUpdatedEvent.class, false);

        } catch (Exception e) {
            // A failure in loading, applying or notifying is logged, and the steps after it are
            // skipped.
            ErrorLogger.log(e);
        }
    }


}
