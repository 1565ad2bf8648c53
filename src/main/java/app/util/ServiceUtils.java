package app.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts services the way the running API level allows.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /** Starts the service as a foreground service on API 26 and later, as a plain one before. */
    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
