/*
 * Finishes a WAV transcode on the main thread, posted there by TranscodeTask. The transcoding flag
 * is cleared first, so a new transcode can start from any error handling that follows. On failure
 * the track is marked failed and reported, until failures reach the playlist size; then the player
 * is released. On success the WAV is played if the track is still current, or deleted if not.
 */
package app.playback;

import java.io.File;

import app.logging.ErrorLogger;

import app.model.Track;

import app.playlist.PlaylistActions;

import playback.PlaybackState2;

/** Handles the result on the main thread. */
public final class TranscodeResultTask implements Runnable {
    public final PlaybackService service;
    public final Track track;
    public final PlaybackState2 callback;
    public final boolean success;
    public final String outputPath;

    public TranscodeResultTask(PlaybackService service, Track track, PlaybackState2 callback, boolean success, String outputPath) {
        this.service = service;
        this.track = track;
        this.callback = callback;
        this.success = success;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        String wavPath = outputPath;
        if (!success) wavPath = null;
        service.transcoding = false;
        if (null == wavPath) {
            ErrorLogger.logger.warn("Transcode failed for %s", track != null ? track.title : "null");
            if (track != null) track.failed = true;
            service.failureCount++;
            // The limit is the playlist size, at least 1. With 3 tracks, failures 1 and 2 are
            // reported and the third releases the player; with no playlist, the first failure
            // does.
            if (service.failureCount < Math.max(PlaylistActions.playlist != null ? PlaylistActions.playlist.size() : 0, 1)) {
                service.onTrackError(track, callback);
            } else {
                // All tracks failed — stop everything
                service.releasePlayer();
            }
        } else if (track != PlaybackService.currentTrack) {
            // Track replaced while transcoding — clean up orphaned wav
            try {
                //noinspection ResultOfMethodCallIgnored
                new File(wavPath).delete();
            } catch (Exception ignored) {}
        } else {
            // Still the current track — cache path and play
            PlaybackService.lastTrack = track;
            // Storing lastTrack and lastTrackPath first makes playTrack take its cached-WAV branch
            // and keeps startTranscodeIfNeeded from transcoding this track again.
            PlaybackService.lastTrackPath = wavPath;
            service.playTrack(track, callback);
        }
    }
}
