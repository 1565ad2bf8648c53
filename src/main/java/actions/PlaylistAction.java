package actions;

/**
 * What the pending playlist file request of the track list does with the chosen file.
 */
public enum PlaylistAction {
    SAVE,
    OPEN
}
