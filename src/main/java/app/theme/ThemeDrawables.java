/*
 * Holds theme-wide drawables and the current CachedBitmap in static fields. loadThemeDrawables
 * fills the six state icons from the active theme. setCurrent replaces the current bitmap,
 * disposing the old one, and then calls refresh on every Refreshable2 kept in the listeners
 * holder. isCurrent lets callers check whether a given id is still the live bitmap.
 */
package app.theme;

import app.actions.Action;

import cache.CachedBitmap;

import callbacks.Refreshable2;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeDrawables {
    public static CachedBitmap current;
    /**
     * Its holder is read as an ArrayList of Refreshable2 objects when the current bitmap changes.
     */
    public static final ListenerList listeners = new ListenerList();
    public static CachedBitmap pending;
    public static Drawable normalIcon = null;
    public static Drawable pressedIcon = null;
    public static Drawable selectedIcon = null;
    public static Drawable checkedIcon = null;
    public static Drawable disabledIcon = null;
    public static Drawable focusedIcon = null;

    public static final class ListenerList extends Action {
        public ListenerList() {
            super(0);
        }
    }

    public static boolean isCurrent(long id) {
        Bitmap bitmap;
        // True only when the current bitmap exists, has not been recycled, and has a matching id.
        if (current != null && (bitmap = current.bitmap) != null && !bitmap.isRecycled() && current.id == id) {
            return true;
        }
        return false;
    }

    public static void loadThemeDrawables(Resources.Theme theme) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(new int[]{com.syterel.vinylage.R.attr.themeIconNormal, com.syterel.vinylage.R.attr.themeIconPressed, com.syterel.vinylage.R.attr.themeIconSelected, com.syterel.vinylage.R.attr.themeIconChecked, com.syterel.vinylage.R.attr.themeIconDisabled, com.syterel.vinylage.R.attr.themeIconFocused});
        // Icons are indexed by their position in the attribute array above; a missing attribute
        // yields null.
        normalIcon = obtainStyledAttributes.getDrawable(0);
        pressedIcon = obtainStyledAttributes.getDrawable(1);
        selectedIcon = obtainStyledAttributes.getDrawable(2);
        checkedIcon = obtainStyledAttributes.getDrawable(3);
        disabledIcon = obtainStyledAttributes.getDrawable(4);
        focusedIcon = obtainStyledAttributes.getDrawable(5);
        obtainStyledAttributes.recycle();
    }

    public static void setCurrent(CachedBitmap cachedBitmap) {
        if (current != null) {
            // The previous bitmap is disposed before replacement, so holders of the old reference
            // must not draw it afterwards.
            current.dispose();
        }
        current = cachedBitmap;
        ArrayList arrayList = (ArrayList) listeners.holder;
        // A null holder means no listeners are registered, and none are called.
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Refreshable2) it.next()).refresh();
            }
        }
    }
}
