package app.config;

/**
 * Per-thread switch for slow artwork work. ForegroundStarter turns it off while it builds the
 * notification synchronously, so AlbumArtLoader then answers from its caches only.
 */
public final class FeatureFlags {
    public static final ThreadLocal<Boolean> enabled = ThreadLocal.withInitial(() -> Boolean.TRUE);

    private FeatureFlags() {
    }
}
