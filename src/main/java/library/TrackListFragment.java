/*
 * Dialog that holds a list of tracks and saves them either as a stored playlist or as an M3U file.
 * For a file, the caller sets pendingAction to SAVE and launches saveLauncher. The picker callback
 * then clears pendingAction and calls writeTo only if a document was chosen. Both save paths
 * report success or failure with a toast and do nothing if the fragment has no context.
 */
package library;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.OutputStream;

import actions.PlaylistAction;
import app.database.Analytics;
import app.logging.ErrorLogger;
import app.reel.PlaybackUtils;
import com.syterel.vinylage.R;
import i4.CoverPool;

/**
 * A dialog that holds a list of tracks and saves it: as a stored playlist (saveAsPlaylist) or,
 * through the "create document" picker (saveLauncher, with pendingAction SAVE), as an M3U file.
 */
public class TrackListFragment extends androidx.fragment.app.DialogFragment {
    public CoverPool tracks = new CoverPool();
    public PlaylistAction pendingAction;
    public ActivityResultLauncher<String> saveLauncher;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Launchers must be registered before the fragment is started, which is why this happens
        // in onCreate.
        saveLauncher = registerForActivityResult(new ActivityResultContracts.CreateDocument(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                final PlaylistAction action = pendingAction;
                // Cleared before anything else, so a cancelled pick does not leave it set;
                // FragmentTask closes this dialog only once it is null.
                pendingAction = null;
                if (uri != null && action == PlaylistAction.SAVE) {
                    writeTo(uri);
                }
            }
        });
    }

    /** Stores the tracks as a playlist under name. */
    public void saveAsPlaylist(String name) {
        final Context context = getContext();
        // A detached fragment does nothing and shows no toast.
        if (context == null) {
            return;
        }
        boolean saved = false;
        try {
            // A negative result counts as failure; for example, -1 shows the failed toast.
            saved = new Analytics(context).savePlaylist(name, tracks) >= 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        Toast.makeText(context, saved ? R.string.playlist_export_saved : R.string.playlist_export_failed,
                Toast.LENGTH_SHORT).show();
    }

    /** Writes the tracks as M3U to the picked document. */
    public void writeTo(Uri uri) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        boolean saved = false;
        // The stream is closed on exit. If the resolver returns null, saved stays false and the
        // failed toast is shown.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out != null) {
                PlaybackUtils.writePlaylistM3u(context, tracks, out);
                // saved is set only after the write and flush both return without throwing.
                out.flush();
                saved = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        Toast.makeText(context, saved ? R.string.playlist_export_saved : R.string.playlist_export_failed,
                Toast.LENGTH_SHORT).show();
    }
}
