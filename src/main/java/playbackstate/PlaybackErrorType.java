package playbackstate;

/**
 * Kind of a player error. Ordinals 0, 1 and 4 try the WMA to WAV transcode.
 */
public enum PlaybackErrorType {
    DECODER_FAILED,
    SOURCE_UNSUPPORTED,
    IO,
    NETWORK,
    UNKNOWN
}
