/*
 * Captures a snapshot of layout settings for one Context at construction: a two-pane flag, phone
 * and tablet column counts and list spacing resolved through the theme helpers, plus the display
 * density. All fields are final, so a new instance is needed to see changed values.
 */
package app.config;

import app.attrs.ThemeAttrs;

import app.compat.AndroidUtils;

import android.content.Context;

public final class DeviceConfig {
    /**
     * Math.round on this double yields the long 5, which the cast narrows to the int 5.
     */
    public static final int roundedFive = (int) Math.round(
            5.1000000000000005);
    public final float density;
    public final int listSpacing;
    public final int phoneColumns;
    public final int tabletColumns;
    public final boolean twoPane;

    public DeviceConfig(Context context) {
        boolean resolvedTwoPane = ThemeAttrs.resolveBoolean(context, 2130969247, false);
        int resolvedPhoneColumns = AndroidUtils.resolveThemeInt(context, 2130969246, 0);
        int resolvedTabletColumns = AndroidUtils.resolveThemeInt(context, 2130969245, 0);
        int resolvedListSpacing = AndroidUtils.resolveThemeInt(context, 2130969086, 0);
        float displayDensity = context.getResources().getDisplayMetrics().density;
        this.twoPane = resolvedTwoPane;
        this.phoneColumns = resolvedPhoneColumns;
        this.tabletColumns = resolvedTabletColumns;
        this.listSpacing = resolvedListSpacing;
        this.density = displayDensity;
    }
}
