package app.showcase;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import app.artwork.ArtworkUris;
import app.audio.AudioExtensions;
import app.audio.MediaItem;
import app.audio.MediaResolver;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.Track;
import app.playlist.PlaylistActions;
import app.util2.MiscUtils;
import app.utils.ImportUtils;
import app.utils.PostImportTask;
import i4.CoverPool;
import link.parse.PlaylistType;

/**
 * Handles the result of the file picker (request code 3897): the picked playlist and audio files
 * are read together on a worker thread; then, on the main thread, PostImportTask makes their
 * tracks the queue and selects the first one, and names each file that gave no track.
 */
public final class ActivityResultHandler {

    private ActivityResultHandler() {
    }

    /** The picker puts one uri in data, several in clip data. */
    public static void handle(Activity activity, Intent data) {
        if (data == null) {
            return;
        }
        try {
            Context context = activity.getApplicationContext();
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            if (uris.isEmpty()) {
                return;
            }
            ImportUtils.setLoadingState(true);
            new Thread(() -> importAll(context, uris)).start();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static void importAll(Context context, ArrayList<Uri> uris) {
        ArrayList<String> messages = new ArrayList<>();
        CoverPool imported = new CoverPool();
        for (Uri uri : uris) {
            int found = imported.size();
            try {
                // A copied file keeps the provider's name, whose extension tells a playlist.
                MediaItem item = new MediaItem(uri, 0, ArtworkUris.buildArtwork(context, uri, true, null));
                if (!TextUtils.isEmpty((String) item.path) && AudioExtensions.isAudioFile(item)) {
                    if (MiscUtils.getPlaylistType(item) != PlaylistType.NONE) {
                        CoverPool tracks = app.media.MediaUtils.readMediaFile(context, item, 0);
                        if (tracks != null) {
                            imported.addAll(tracks);
                        }
                    } else {
                        MediaResolver resolver = ServiceLocator.get(MediaResolver.class);
                        Track track = resolver != null ? resolver.createItem(context, item) : null;
                        if (track != null) {
                            imported.add(track);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            if (imported.size() == found) {
                messages.add(ImportUtils.buildImportMessage(context, uri.toString()));
            }
        }
        // Without any track the queue stays as it is.
        CoverPool queue = imported.size() > 0 || PlaylistActions.playlist == null ? imported : PlaylistActions.playlist;
        new Handler(Looper.getMainLooper()).post(new PostImportTask(messages, context, queue, imported));
    }
}
