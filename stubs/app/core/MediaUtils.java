package app.core;

/**
 * Stand-in for the R8-outlined string builder that the WorkManager type converters in
 * PlaybackUtils use for their error messages.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** prefix + value + suffix, e.g. "Could not convert 7 to State". */
    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
