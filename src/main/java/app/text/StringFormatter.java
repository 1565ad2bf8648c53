package app.text;

/**
 * String building for messages, file names and prefixed names.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    /** Returns the text followed by the number, e.g. "at index 3". */
    public static String format(String text, int value) {
        return text + value;
    }

    /** Returns prefix + major + separator + minor, e.g. "Unsupported version 2.5.0". */
    public static String format(int major, int minor, String prefix, String separator) {
        return prefix + major + separator + minor;
    }

    /** Returns the two strings joined, e.g. a package name and ".". */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Returns the name followed by the suffix, e.g. a playlist name and ".m3u8". */
    public static String join(String name, String suffix) {
        return name + suffix;
    }
}
