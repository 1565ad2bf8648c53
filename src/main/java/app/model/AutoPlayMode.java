package app.model;

/**
 * What happens when the app opens: nothing, resume, or start playing.
 */
public enum AutoPlayMode {
    Disabled,
    Resume,
    Start
}
