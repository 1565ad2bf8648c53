/*
 * Popup item that carries a tooltip's id, label and icon, and adds nothing to its base class.
 */
package app.tooltip;

import app.popup2.PopupItem;

import android.graphics.drawable.Drawable;

public final class TooltipAction extends PopupItem {

    // Инициализация
    public TooltipAction(int id, String label, Drawable icon) {
        super(id, label, icon);
    }

}
