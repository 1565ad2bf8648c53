/*
 * Helpers for the import flow: one switches the loading indicator of the cached
 * PlaylistUpdatedEvent screen on or off, the other formats the "importing" message.
 */
package app.utils;

import app.logging.ErrorLogger;
import app.screens.PlaylistUpdatedEvent;
import app.util2.MiscUtils;

import android.content.Context;

import com.syterel.vinylage.R;

import java.net.URLDecoder;

public final class ImportUtils {

    // toggle the loading state of the cached screen
    public static void setLoadingState(boolean isLoading) {
        try {
            PlaylistUpdatedEvent frag = (PlaylistUpdatedEvent) MiscUtils.findCachedInstance(PlaylistUpdatedEvent.class);
            // When no instance is cached, the call does nothing.
            if (frag != null) {
                frag.setLoading(isLoading);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // import message
    public static String buildImportMessage(Context ctx, String path) {
        try {
            // The path is URL-decoded as UTF-8, so "a%20b.mp3" shows as "a b.mp3". If decoding or
            // formatting throws, the unformatted message string is returned instead.
            return String.format(ctx.getString(R.string.msg_importing_file), URLDecoder.decode(path, "UTF-8"));
        } catch (Exception e) {
            return ctx.getString(R.string.msg_importing_file);
        }
    }

}
