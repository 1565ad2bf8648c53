package app.broadcast;

/**
 * When a runtime permission is asked for.
 */
public enum RuntimeMode {
    RuntimeAwaiting,
    RuntimeEventual,
    RuntimeRequiring
}
