/*
 * Runs on the background thread that startTranscodeIfNeeded starts. The transcode blocks on that
 * thread, and its outcome is posted to the service's mainHandler, so all service state is changed
 * on the main thread by TranscodeResultTask.
 */
package app.playback;

import app.model.Track;

import playback.PlaybackState2;

import com.syterel.mediaservice.MediaPlayer.Engine.WmaTranscoder;

/** Transcodes a track to WAV and posts the result to the main thread. */
public final class TranscodeTask implements Runnable {
    public final PlaybackService service;
    public final String sourcePath;
    public final String outputPath;
    public final Track track;
    public final PlaybackState2 callback;

    public TranscodeTask(PlaybackService service, String sourcePath, String outputPath, Track track, PlaybackState2 callback) {
        this.service = service;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.track = track;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final boolean success = WmaTranscoder.transcodeToWav(sourcePath, outputPath);
        // The output path is passed even on failure; TranscodeResultTask ignores it when success
        // is false.
        service.mainHandler.post(new TranscodeResultTask(service, track, callback, success, outputPath));
    }
}
