package app.logging;

import android.util.Log;

import java.util.Locale;

/**
 * The app's one error and debug log. Everything goes to Logcat; no method ever throws, so a
 * failure while reporting a failure cannot take the caller down.
 */
public final class ErrorLogger {

    private static final String TAG = "VinylAge";

    /** Formatted warnings and infos under the app tag. */
    public static final Tagged logger = new Tagged(TAG);

    /** Sink for exceptions caught in callbacks that cannot report them otherwise. */
    public static final Handler handler = new Handler();

    private ErrorLogger() {
    }

    /** Logs a caught throwable with its stack trace. */
    public static void log(Throwable error) {
        try {
            Log.e(TAG, String.valueOf(error), error);
        } catch (Throwable ignored) {
            // Logging must never throw
        }
    }

    /** Logs a caught throwable with a message. */
    public static void log(Throwable error, String message) {
        try {
            Log.e(TAG, message, error);
        } catch (Throwable ignored) {
            // Logging must never throw
        }
    }

    /** Logs a caught throwable under another tag. */
    public static void log(String tag, Throwable error) {
        try {
            Log.e(tag, String.valueOf(error), error);
        } catch (Throwable ignored) {
            // Logging must never throw
        }
    }

    /** Logs a caught throwable with a message built from {@code format} and {@code args}. */
    public static void logError(Throwable error, String format, Object... args) {
        log(error, format(format, args));
    }

    /** Logs a debug message built from {@code format} and {@code args}. */
    public static void logDebug(String format, Object... args) {
        try {
            Log.d(TAG, format(format, args));
        } catch (Throwable ignored) {
            // Logging must never throw
        }
    }

    /** Returns a logger that writes under {@code tag}. */
    public static Tagged withTag(String tag) {
        return new Tagged(tag);
    }

    public static void logException(Throwable error) { log(error); }

    public static void report(Throwable error) { log(error); }

    public static void report(Throwable error, String message) { log(error, message); }

    public static void error(Throwable error) { log(error); }

    public static void logError(Throwable error) { log(error); }

    public static void reportWithMessage(Throwable error, String format, Object... args) { logError(error, format, args); }

    public static void logErrorWithMessage(Throwable error, String format, Object... args) { logError(error, format, args); }

    public static void debug(String format, Object... args) { logDebug(format, args); }

    /** Formats like String.format, falling back to the bare format when the arguments do not fit. */
    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (Throwable ignored) {
            return format;
        }
    }

    /** Writes messages under one tag. */
    public static final class Tagged {

        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            try {
                Log.d(tag, String.valueOf(message));
            } catch (Throwable ignored) {
                // Logging must never throw
            }
        }

        public void info(String format, Object... args) {
            try {
                Log.i(tag, format(format, args));
            } catch (Throwable ignored) {
                // Logging must never throw
            }
        }

        public void warn(String format, Object... args) {
            try {
                Log.w(tag, format(format, args));
            } catch (Throwable ignored) {
                // Logging must never throw
            }
        }
    }

    /** Reports exceptions handed over from callbacks. */
    public static final class Handler {

        Handler() {
        }

        public void handle(Throwable error) {
            log(error);
        }
    }
}
