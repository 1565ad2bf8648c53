package com.syterel.vinylage;

import app.logging.ErrorLogger;

/**
 * Error log of the library screens; writes through ErrorLogger under the screen's tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void logException(String tag, Exception e) {
        ErrorLogger.log(tag, e);
    }
}
