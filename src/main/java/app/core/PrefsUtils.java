package app.core;

import android.content.SharedPreferences;

/**
 * Small helpers for writing preferences and building strings for SQL LIKE arguments.
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    /** Stores one boolean and applies the change in the background. */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /** Appends {@code value} and {@code suffix} to the builder, e.g. "%" + name + "%". */
    public static String joinLike(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Appends {@code first} and {@code second} to the builder and returns the whole text. */
    public static String joinStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
