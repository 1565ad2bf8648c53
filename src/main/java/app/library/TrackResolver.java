/*
 * Turns a MediaItem into a Track in three stages, each run only when the earlier ones found
 * nothing. It looks up a numeric media id for content URIs, then matches the file path against the
 * playlist and the repository, and finally reads the file's tags to build a new Track. refine
 * finds another known track with the same title, album and artist, and createItem wraps resolve
 * for the MediaResolver interface. Lookups read the shared lists PlaylistActions.playlist and
 * AndroidUtils.adStore, and path matching writes resolved paths back into playlist tracks.
 */
package app.library;

import app.assetpack.CommonUtils;
import app.audio.MediaItem;
import app.audio.MediaResolver;
import app.compat.AndroidUtils;
import app.core.ReferenceUtils;
import app.logging.ErrorLogger;
import app.media2.MediaRepository;
import app.model.Track;
import app.playlist.PlaylistActions;
import app.locator.ServiceLocator;
import app.support.AppHelper;
import app.types.SourceType;
import app.artwork.ArtworkUris;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Random;

public final class TrackResolver implements MediaResolver {
    // Looks a track up by media id, then by file path, and finally builds one from the file's metadata
    public static Track resolve(Context context, MediaItem mediaItem) {
        Uri uri = (Uri) mediaItem.uri;
        Track composed = null;
        Track track;
        if (uri != null) {
            String lastPathSegment = uri.getLastPathSegment();
            // Example: for a content URI whose last segment is 42, the id 42 is searched in the
            // playlist, then in the library list, then in the repository.
            if ("content".equalsIgnoreCase(((Uri) mediaItem.uri).getScheme()) && AppHelper.isNumeric(lastPathSegment)) {
                long id = Long.parseLong(lastPathSegment);
                track = CommonUtils.findItemById(id, PlaylistActions.playlist);
                if (track == null) {
                    track = CommonUtils.findItemById(id, AndroidUtils.adStore);
                }
                if (track == null) {
                    MediaRepository repository = (MediaRepository) ServiceLocator.get(MediaRepository.class);
                    if (repository != null) {
                        track = repository.getSongById(id);
                    } else {
                        track = null;
                    }
                }
                ReferenceUtils.logIfNull(track, "By MusicID");
            } else {
                track = null;
            }
            // A path is derived from the URI only when the id lookup failed and no path was given,
            // because stage two needs one.
            if (track == null && TextUtils.isEmpty((String) mediaItem.path)) {
                mediaItem.path = ArtworkUris.resolve(context, (Uri) mediaItem.uri, true, null);
            }
        } else {
            track = null;
        }
        String emptyText = "";
        int noYear = 0;
        if (track == null) {
            String path = (String) mediaItem.path;
            AbstractCollection tracks = PlaylistActions.playlist;
            if (tracks != null) {
                Iterator iterator = tracks.iterator();
                while (iterator.hasNext()) {
                    Track candidate = (Track) iterator.next();
                    String candidatePath;
                    try {
                        candidatePath = candidate.path;
                        if (TextUtils.isEmpty(candidatePath)) {
                            // A missing candidate path is resolved and stored on the candidate, so
                            // later lookups skip this work. If resolving fails, that candidate
                            // just can't match.
                            candidatePath = ArtworkUris.resolve(context, candidate.getUri(), false, null);
                            candidate.path = candidatePath;
                        }
                    } catch (Exception e) {
                        candidatePath = "";
                    }
                    // Paths are compared ignoring case, and the first match wins.
                    if (path.equalsIgnoreCase(candidatePath)) {
                        track = candidate;
                        break;
                    }
                }
            }
            if (track == null) {
                MediaRepository repository = (MediaRepository) ServiceLocator.get(MediaRepository.class);
                if (repository != null) {
                    track = repository.getSongByPath(path);
                } else {
                    track = null;
                }
            }
            if (track != null) {
                // The found track's stored path is replaced with the path being resolved.
                track.path = path;
            }
            ReferenceUtils.logIfNull(track, "By FilePath");
        }
        if (track == null) {
            String path = (String) mediaItem.path;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                Track created = new Track(SourceType.DirectFilePath);
                created.id = -1;
                // nextInt(100000) returns 0 to 99999, so localId falls between -99999 and 0. For
                // example, a draw of 1234 gives -1234.
                created.localId = -new Random(System.currentTimeMillis()).nextInt(100000);
                created.path = path;
                // Each tag is read in its own try, so a bad value leaves only that field at its
                // default while the rest still fill in.
                try {
                    String value = retriever.extractMetadata(7);
                    // Without a title tag, the last segment of the path is used.
                    created.title = value == null ? Uri.parse(path).getLastPathSegment() : value;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                try {
                    String value = retriever.extractMetadata(1);
                    // Without an album tag, the full path stands in for the album.
                    created.album = value != null ? value : path;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                try {
                    String value = retriever.extractMetadata(2);
                    created.artist = value != null ? value : emptyText;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                try {
                    String value = retriever.extractMetadata(9);
                    // Missing numeric tags default to 0. A value that fails to parse is logged,
                    // and the field keeps its default.
                    created.duration = value != null ? Long.parseLong(value) : 0L;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                try {
                    String value = retriever.extractMetadata(0);
                    created.trackNumber = value != null ? Integer.parseInt(value) : 0;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                try {
                    String value = retriever.extractMetadata(8);
                    created.year = value != null ? Integer.parseInt(value) : noYear;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                composed = created;
            } catch (Exception e) {
                ErrorLogger.log(e);
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }
            ReferenceUtils.logIfNull(composed, "Compose");
            track = composed;
        }
        return track;
    }

    @Override
    public final Track refine(Track track) {
        AbstractCollection tracks = AndroidUtils.adStore;
        Track match = null;
        if (tracks != null) {
            Iterator iterator = tracks.iterator();
            while (iterator.hasNext()) {
                Track candidate = (Track) iterator.next();
                // The identity check skips the track itself. The given track's title, album and
                // artist must be non-null, while null fields on a candidate simply fail to match.
                if (track != candidate && track.title.equalsIgnoreCase(candidate.title)
                        && track.album.equalsIgnoreCase(candidate.album)
                        && track.artist.equalsIgnoreCase(candidate.artist)) {
                    match = candidate;
                    break;
                }
            }
        }
        if (match == null) {
            MediaRepository repository = (MediaRepository) ServiceLocator.get(MediaRepository.class);
            if (repository != null) {
                // With no match in the library list, the repository search decides. Without a
                // repository, the result is null.
                return repository.findSong(track);
            }
            return null;
        }
        return match;
    }

    @Override
    public final Track createItem(Context context, MediaItem mediaItem) {
        try {
            // Keeps the checked URISyntaxException catch legal
            if (false) {
                throw (URISyntaxException) null;
            }
            return resolve(context, mediaItem);
        } catch (URISyntaxException e) {
            ErrorLogger.log(e);
            // Only the checked exception is handled here. Other exceptions thrown by resolve reach
            // the caller.
            return null;
        }
    }

    @Override
    public final void dispose() {
    }
}
