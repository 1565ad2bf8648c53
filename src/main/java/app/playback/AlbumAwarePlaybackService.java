/*
 * Remembers the track the player has just prepared and, on the next resume, logs a
 * playback-started analytics event that carries the track id and, when the media store knows it,
 * the album id. onPrepared stores the current track in lastTrack2 before delegating.
 * resumePlayback consumes that value once and clears it. PlaybackStartTask does the media store
 * lookup and the analytics write on the thread pool, so neither blocks the caller.
 */
package app.playback;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.database.Analytics;
import async.Result;
import app.model.Placement;
import app.model.PlaybackEventType;
import app.logging.ErrorLogger;
import app.model.Track;
import audio.player.Player;

/**
 *  This one keeps track of album IDs for Analytics tracking.
 */
public abstract class AlbumAwarePlaybackService extends PlaybackService {
    public Track lastTrack2 = null;
    @Override
    public final void onPrepared(Player player) {
        // Recorded here and consumed by the next resumePlayback, so only a freshly prepared track
        // produces a start event.
        lastTrack2 = currentTrack;

        super.onPrepared(player);
    }
    @Override
    public final void resumePlayback() {
        super.resumePlayback();
        try {
            if (lastTrack2 != null)
                new PlaybackStartTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[] {lastTrack2.id});
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        } finally {
            // Cleared in finally, so a later resume with no new preparation logs nothing, even
            // when starting the task threw.
            lastTrack2 = null;
        }
    }
    /**
     * Runs one lookup per execution, with params[0] as the media store row id of the track.
     */
    public final class PlaybackStartTask extends AsyncTask<Long, Void, Result<Boolean>> {
        @Override
        public final Result<Boolean> doInBackground(Long... params) {
            Context context = AlbumAwarePlaybackService.this;
            try {
                Placement eventArgs = new Placement();
                eventArgs.owner = PlaybackEventType.PlaybackStarted;
                // offset carries the track id and length carries the album id of the logged event.
                eventArgs.offset = params[0];
                // Stays -1 when there is no resolver, no cursor or no matching row, and the event
                // is still logged.
                long albumId = -1;
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    String[] projection = {
                            MediaStore.Audio.Media.ALBUM_ID
                    };
                    // The selection matches only a music row with this id and a non-null album, so
                    // at most the first row is read.
                    Cursor cursor = resolver.query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            MediaStore.Audio.Media._ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.ALBUM_ID + " IS NOT NULL",
                            new String[]{
                                    String.valueOf(params[0])
                            },
                            null);

                    if (cursor != null) {
                        int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                        if (cursor.moveToFirst())
                            albumId = cursor.getLong(albumIdColumn);
                        cursor.close();
                    }
                }

                eventArgs.length = albumId;
                new Analytics(context.getApplicationContext()).logEvent(eventArgs);
                return new Result<Boolean>(true);
            } catch (Exception ex) {
                // Failures come back inside the Result instead of being thrown on the worker
                // thread.
                return new Result<Boolean>(ex);
            }
        }
    }
}
