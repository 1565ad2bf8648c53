package app.player;

/**
 * Process-wide player screen flag: whether the screen may resume a pending action.
 * ResumableFragment clears it when it resumes.
 */
public final class PlayerState {
    public static boolean resumable;

    private PlayerState() {
    }
}
