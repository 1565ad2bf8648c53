package app.stats;

/**
 * When the user last opened the share dialog (ms since the epoch; 0 = never).
 */
public final class ShareStats {
    public static long lastShareTime;

    private ShareStats() {
    }
}
