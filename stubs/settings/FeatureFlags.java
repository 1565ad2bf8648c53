package settings;

/**
 * Stand-in for the library flag that gates MediaUtils.refreshDelegates (AppCompat's "apply to
 * active delegates" switch): on by default.
 */
public final class FeatureFlags {
    public static volatile boolean enabled = true;

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
