package app.text;

/**
 * Stand-in for the R8-outlined string concatenation used by AppHelper's Guava checks.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String text, int value) {
        return text + value;
    }
}
