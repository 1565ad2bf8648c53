package app.state;

/**
 * Audio focus held by the playback service.
 */
public enum AudioFocusState {
    Focused,
    NoFocusNoDuck,
    NoFocusCanDuck
}
