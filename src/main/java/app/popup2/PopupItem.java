/*
 * Holds one popup entry: label, icon, position index and display flags. New items start enabled,
 * visible, unselected and unhighlighted; the empty constructor gives index -1 with no label or
 * icon.
 */
package app.popup2;

import android.graphics.drawable.Drawable;

/**
 * Class representing a popup item
 */
public class PopupItem {

    // content
    public String label;
    public Drawable icon;
    // flags
    public boolean selected;
    public boolean highlighted;
    public boolean enabled;
    public final boolean visible;
    public final int index;

    {
        selected = false;
        highlighted =false;
        visible = true;
        enabled = true;
    }

    public PopupItem(){
        this(-1, null, null);
    }

    public PopupItem(int index, String label, Drawable icon){
        this.label = label;
        this.icon = icon;
        this.index = index;
    }
}
