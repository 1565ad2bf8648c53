/*
 * Lists saved playlists in the picker dialog and lets the user import, share, save or delete them.
 * It reuses the ListPickerFragment setup with its own layout and a PlaylistEntryAdapter over the
 * Playlist2 items under "source", adding an import button and an empty-state view. A row's menu
 * button records selectedPlaylist and opens a popup whose choices go to PlaylistMenuListener,
 * which reads selectedPlaylist and pendingExport back from this fragment. Export writes an M3U
 * file either to a cache file shared through a chooser or to a document the user creates through
 * exportLauncher, registered in onCreate.
 */
package app.playlist;

import app.reel.PlaybackUtils;
import app.assetpack.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.popup2.BasePopup;
import app.popup2.PopupItem;
import app.actions.PickPlaylistFileAction;
import app.ui.ActivityHost;
import ui.adapter.PlaylistEntryAdapter;
import ui.listener.OnItemMenuClickListener;
import app.database.Analytics;
import model.Playlist2;
import graphics.BitmapRecycler;
import app.logging.ErrorLogger;

public class PlaylistImportFragment extends ListPickerFragment implements OnItemMenuClickListener {

    /**
     * Built once on first use and reused; its listener reads selectedPlaylist at tap time, so the
     * same popup serves every row.
     */
    public BasePopup popupMenu;
    /**
     * When null, the import button still closes the dialog but opens no picker.
     */
    public OnPlaylistImportListener importPicker;
    /**
     * Playlist waiting for the save-document result; the result callback clears it before use.
     */
    public Playlist2 pendingExport;
    /**
     * Row whose menu was opened last; PlaylistMenuListener acts on it.
     */
    public Playlist2 selectedPlaylist;
    /**
     * Registered in onCreate because registerForActivityResult must run before the fragment is
     * started; it is null before onCreate.
     */
    public androidx.activity.result.ActivityResultLauncher exportLauncher;

    @Override
    public final void setupViews() {
        super.setupViews();

        try {
            // Runs after super.setupViews has set the adapter, so the empty view matches the
            // loaded rows.
            updateEmptyView();

            try {
                final View importButton = rootView.findViewById(R.id.import_button);
                if (importButton != null) {
                    importButton.setOnClickListener(new ImportButtonListener(this));
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            // Looked up again for the background, outside the listener's try, so a listener
            // failure does not skip it.
            final View importBackground = (Button) rootView.findViewById(R.id.import_button);
            if (importBackground != null) {
                importBackground.setBackgroundResource(R.drawable.dark_button_selector_flat);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void populateList(ListView listView, Bundle bundle) {
        try {
            // Unlike the base class, rows are Playlist2 parcelables under "source".
            final ArrayList<Playlist2> dataSource = bundle.getParcelableArrayList("source");
            final PlaylistEntryAdapter adapter = new PlaylistEntryAdapter(
                    rootView.getContext(),
                    R.id.list_item,
                    dataSource);

            // A theme failure is only logged; the menu listener and the adapter are still set
            // below.
            try {
                final Context context = rootView.getContext();

                adapter.context = context;
                adapter.clickListener = this;

                int[] ids = new int[]{
                        R.attr.menuAccentColor,
                        R.attr.valueLabelColor
                };

                TypedArray a = context.getTheme().obtainStyledAttributes(ids);

                adapter.accentColor = a.getColor(0, 0);
                adapter.labelColor = a.getColor(1, 0);

                a.recycle();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            adapter.menuListener = this;

            listView.setAdapter(adapter);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void updateItemView(View drawerItem, int position) {
        try {
            if (listView == null ||
                    listView.getAdapter() == null || drawerItem == null || drawerItem.getTag() == null) {
                return;
            }

            // The row tag must be a PlaylistEntryViewHolder; this adapter's updateItem takes the
            // holder without the view.
            final PlaylistEntryAdapter.PlaylistEntryViewHolder holder = (PlaylistEntryAdapter.PlaylistEntryViewHolder) drawerItem.getTag();
            if (holder != null) {
                final PlaylistEntryAdapter adapter = (PlaylistEntryAdapter) listView.getAdapter();
                adapter.updateItem(position, holder);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void startFilePicker() {
        // The picker is opened only when importPicker is set. Either way dismiss is still called at
        // the end.
        if (importPicker != null) {
            try {
                final ActivityHost host = CommonUtils.getServiceInstance();
                // The registered host must be an Activity; otherwise no picker opens.
                if (host instanceof Activity) {
                    final String intentType;

                    // File picker
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intentType = Intent.ACTION_OPEN_DOCUMENT;
                    } else {
                        intentType = Intent.ACTION_GET_CONTENT;
                    }

                    final Intent intent = new Intent(intentType);

                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                    // The wildcard type lets EXTRA_MIME_TYPES below narrow the choice to the
                    // playlist types.
                    intent.setType("*/*");

                    intent.putExtra(Intent.EXTRA_MIME_TYPES, PickPlaylistFileAction.playlistMimeTypes);
                    // Request code of the playlist import result
                    ((Activity) host).startActivityForResult(intent, 3897);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.playlist_import_layout, null);
        setupViews();
        return rootView;
    }

    public final void exportPlaylist(final Playlist2 playlist) {
        final Context context = getContext();
        Uri shareUri = null;
        try {
            final File cacheDir = context.getCacheDir();
            final File exportDir = new File(cacheDir, "playlists");
            // The mkdirs result is ignored; an existing folder is fine, and a failure surfaces
            // when the file is opened.
            exportDir.mkdirs();
            final File outputFile = new File(exportDir, PlaybackUtils.toPlaylistFileName(playlist.name));
            // try-with-resources closes the stream even if writing fails; any exception leaves
            // shareUri null and ends in the failure toast.
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                PlaybackUtils.writePlaylistM3u(context, new Analytics(context).getPlaylistTracks(playlist.id), fos);
                fos.flush();
            }

            // The authority is the package name plus ".fileprovider"; the file must sit in a path
            // that provider exposes, or getUriForFile throws.
            shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    outputFile);

        } catch (Exception ignore) {
            ErrorLogger.log(ignore);
        }

        if (shareUri != null) {
            try {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.setType("audio/x-mpegurl");
                // Grants the receiving app read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent,
                        context.getString(R.string.playlist_export_share_title)));
                // Returning here skips the failure toast; reaching the toast means either the file
                // step or the chooser step failed.
                return;
            } catch (Exception ignore) {
                ErrorLogger.log(ignore);
            }
        }

        showToast(R.string.playlist_export_failed);
    }

    public final void showPopupMenu(View v) {
        if (popupMenu == null) {
            final BasePopup popup = new BasePopup(getContext(), 1, 1);
            popup.addItem(new PopupItem(
                    1,
                    getString(R.string.menu_item_play_selected),
                    BitmapRecycler.getThemeDrawable(getContext().getTheme(), R.attr.menuIconPlay)));

            popup.addItem(new PopupItem(
                    2,
                    getString(R.string.menu_item_export_selected),
                    BitmapRecycler.getThemeDrawable(getContext().getTheme(), R.attr.menuIconExport)));

            popup.addItem(new PopupItem(
                    3,
                    getString(R.string.menu_item_delete_selected),
                    BitmapRecycler.getThemeDrawable(getContext().getTheme(), R.attr.menuIconDelete)));
            popup.onItemSelectedListener = new PlaylistMenuListener(this);
            popupMenu = popup;
        }

        popupMenu.show(v, false);
    }

    public final void showToast(int stringId) {
        try {
            Toast.makeText(getContext(), stringId, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void updateEmptyView() {
        try {
            final ViewGroup emptyView = (ViewGroup) rootView.findViewById(R.id.empty_container);
            if (emptyView != null) {
                // Shown when there is no list, no adapter or no rows; e.g. after the last playlist
                // is deleted the count is 0 and the container becomes visible.
                boolean isEmpty = listView == null
                        || listView.getAdapter() == null
                        || listView.getAdapter().getCount() <= 0;
                emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onItemMenuClick(View v, int position) {
        try {
            // Stored before the popup opens so PlaylistMenuListener acts on this row; an invalid
            // position throws and is logged.
            selectedPlaylist = (Playlist2)
                    listView.getAdapter().getItem(position);

            if (selectedPlaylist != null) {
                showPopupMenu(v);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // CreateDocument takes the value passed to launch as the suggested file name.
        exportLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.CreateDocument(),
                new androidx.activity.result.ActivityResultCallback() {
                    @Override
                    public final void onActivityResult(Object result) {
                        final Uri uri = (Uri) result;
                        final Playlist2 toExport = pendingExport;
                        // Cleared before the checks, so a cancelled or failed save never leaves an
                        // old playlist for the next result.
                        pendingExport = null;
                        // A null uri means the user cancelled; nothing is written and no toast is
                        // shown.
                        if (uri == null || toExport == null) {
                            return;
                        }
                        // success is set only after the write and flush, so any exception or a
                        // null stream shows the failure toast.
                        boolean success = false;
                        try {
                            try (final OutputStream out =
                                    getContext().getContentResolver().openOutputStream(uri)) {
                                if (out != null) {
                                    PlaybackUtils.writePlaylistM3u(getContext(),
                                            new Analytics(getContext()).getPlaylistTracks(toExport.id), out);
                                    out.flush();
                                    success = true;
                                }
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                        showToast(success ? R.string.playlist_export_saved
                                          : R.string.playlist_export_failed);
                    }
                });
    }

    /** Told when playlist files were imported through the picker. */
    public interface OnPlaylistImportListener {
        /** A file the import read. */
        final class FileItem {
        }

        void onPlaylistImport(int playlistId, String name, Playlist2 playlist, ArrayList<FileItem> scannedItems);
    }

    /** Shows the dialog with this style (the NowPlaying dialog style). */
    public final void setDialogStyle(int style) {
        setStyle(STYLE_NORMAL, style);
    }
}
