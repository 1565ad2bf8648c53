/*
 * Reads theme color attributes into static fields shared across the app. loadThemeColors must run
 * with the active theme before the fields are read, and until then each field holds 0.
 */
package app.theme;

import android.content.res.Resources;
import android.content.res.TypedArray;

public final class ThemeColors {
    public static int accentColor = 0;
    public static int primaryTextColor = 0;
    public static int secondaryTextColor = 0;
    public static int dividerColor = 0;

    public static void loadThemeColors(Resources.Theme theme) {
        // The order of this array fixes the indices read below, so adding or moving an attribute
        // shifts every later index.
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(new int[]{com.syterel.vinylage.R.attr.themeAccentColor, com.syterel.vinylage.R.attr.themeColorSecondary, android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, com.syterel.vinylage.R.attr.themeColorExtra4, com.syterel.vinylage.R.attr.themeColorExtra5, com.syterel.vinylage.R.attr.themeDividerColor, com.syterel.vinylage.R.attr.themeColorExtra7, com.syterel.vinylage.R.attr.themeColorExtra8, com.syterel.vinylage.R.attr.themeColorExtra9});
        // A missing attribute yields the default 0.
        accentColor = obtainStyledAttributes.getColor(0, 0);
        // The color at this slot is read but not kept.
        obtainStyledAttributes.getColor(1, 0);
        primaryTextColor = obtainStyledAttributes.getColor(2, 0);
        secondaryTextColor = obtainStyledAttributes.getColor(3, 0);
        obtainStyledAttributes.getColor(4, 0);
        obtainStyledAttributes.getColor(5, 0);
        dividerColor = obtainStyledAttributes.getColor(6, 0);
        obtainStyledAttributes.getColor(7, 0);
        obtainStyledAttributes.getColor(8, 0);
        obtainStyledAttributes.getColor(9, 0);
        // The TypedArray must be recycled once it has been read, and no reads may follow.
        obtainStyledAttributes.recycle();
    }
}
