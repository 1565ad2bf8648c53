package app.session;

/**
 * Told by AudioFocusListener when the playback service has lost audio focus.
 */
public interface AudioFocusCallback {
    /**
     * @param transientLoss true when the loss is transient (the player may duck), false when focus
     *                      is lost for good (the player pauses)
     */
    void onAudioFocusChange(boolean transientLoss);
}
