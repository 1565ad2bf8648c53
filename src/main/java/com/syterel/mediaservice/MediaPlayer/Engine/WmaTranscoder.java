/*
 * Loads a set of native libraries once, when the class initialises, and exposes a static call that
 * converts an audio file to WAV through them. The static block records whether loading worked in
 * nativeLoaded. transcodeToWav checks that flag first, so no native call is tried after a failed
 * load, and it reports every failure as false instead of throwing.
 */
package com.syterel.mediaservice.MediaPlayer.Engine;

import app.logging.ErrorLogger;

/**
 * Transcodes audio files to WAV through the native {@code wmatranscode} library.
 */
public final class WmaTranscoder {

    public static final boolean nativeLoaded;

    static {
        boolean loaded = false;

        try {
            // Libraries load one at a time in this order; if any load throws, the later ones are
            // skipped and loaded stays false.
            System.loadLibrary("avutil");
            System.loadLibrary("swresample");
            System.loadLibrary("avcodec");
            System.loadLibrary("avformat");
            System.loadLibrary("wmatranscode");
            loaded = true;
        } catch (Throwable tr) {
            ErrorLogger.logError(tr, "WmaTranscoder: native libraries failed to load");
        }

        nativeLoaded = loaded;
    }

    /**
     * Transcodes {@code inputPath} to a WAV file at {@code outputPath}.
     * Returns true on success.
     */
    public static boolean transcodeToWav(String inputPath, String outputPath) {
        if (!nativeLoaded) {
            return false;
        }

        int status;

        try {
            status = nativeTranscodeToWav(inputPath, outputPath);
        } catch (Throwable tr) {
            ErrorLogger.logError(tr, "WmaTranscoder: transcode failed for %s", inputPath);
            return false;
        }

        // Only a native status of 0 counts as success; any other code returns false.
        return status == 0;
    }

    private static native int nativeTranscodeToWav(String inputPath, String outputPath);
}
