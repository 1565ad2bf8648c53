/*
 * Turns a resource id into its entry name: -1 gives "UNKNOWN", and any exception during lookup
 * falls back to StringFormatter.format with "?" and the id.
 */
package app.constraint;

import app.text.StringFormatter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("LogConditional")
public final class ResourceNames {
    public static String resourceNameOf(Context context, int id) {
        try {
            return id != -1 ? context.getResources().getResourceEntryName(id) : "UNKNOWN";
        } catch (Exception e) {
            return StringFormatter.format("?", id);
        }
    }
}
