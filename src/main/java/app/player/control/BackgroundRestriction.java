/*
 * Reports whether the system restricts this app's background work; the answer is false for a null
 * context or on versions before Android P.
 */
package app.player.control;

import android.app.ActivityManager;
import android.content.Context;

public final class BackgroundRestriction {

    public static boolean isBackgroundRestricted2(Context context) {
        if (context != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return am.isBackgroundRestricted();
        }
        return false;
    }

}
