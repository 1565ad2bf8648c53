package app.animation;

import android.content.Context;

import app.playback.DirectionChange;

import com.syterel.vinylage.App;

/**
 * The theme attribute of the icon shown for an audio-route change.
 */
public final class DirectionIcons {

    /** Attribute names, by DirectionChange ordinal. */
    private static final String[] ATTR_NAMES = {
            "ic_route_wired_connected",
            "ic_route_wired_disconnected",
            "ic_route_bluetooth_connected",
            "ic_route_bluetooth_disconnected"
    };

    private DirectionIcons() {
    }

    /** The attr id of the change's icon, or 0 when the theme declares none. */
    public static int getIconAttr(DirectionChange change) {
        Context context = App.context;
        if (change == null || context == null || change.ordinal() >= ATTR_NAMES.length) {
            return 0;
        }
        return context.getResources().getIdentifier(
                ATTR_NAMES[change.ordinal()], "attr", context.getPackageName());
    }

    /** Same as getIconAttr. */
    public static int iconFor(DirectionChange change) {
        return getIconAttr(change);
    }
}
