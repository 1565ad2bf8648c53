package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import app.popup2.PopupController;
import app.popup2.PopupItem;

/**
 * Base of the item popups and the tooltip: a list of PopupItems shown in a PopupWindow. A tapped
 * row is reported to onItemSelectedListener with its position and the item's id, then the popup
 * closes unless the item is highlighted.
 */
public abstract class BasePopupWindow extends PopupHost implements PopupController, PopupWindow.OnDismissListener {
    /** Told which row was tapped: its position in the shown list and the item's id. */
    public interface OnItemSelectedListener {
        void onItemClick(BasePopupWindow popup, int position, int id);
    }

    /** The same listener under the name the playlist menu uses. */
    public interface OnItemClickListener extends OnItemSelectedListener {
    }

    /** Told of an action button of the popup (NavigationPopup). */
    public interface OnActionListener {
        void onAction(BasePopupWindow popup, int position, int id);
    }

    /** Told when the popup closes. */
    public interface OnDismissListener {
        /** Nothing to do by default (the options menu's listener declares no members). */
        default void onDismiss() {
        }
    }

    public final ArrayList<PopupItem> items = new ArrayList<>();
    public View contentView;
    /** Picks the layout: ORIENTATION_UNDEFINED or ORIENTATION_PORTRAIT for the plain one (a list). */
    public final int layoutType;
    /** The orientation placement is computed for (Configuration.ORIENTATION_*). */
    public final int orientation;
    public OnItemSelectedListener onItemSelectedListener;
    public OnActionListener listener;
    public OnDismissListener dismissListener;

    public BasePopupWindow(Context context, int layoutType, int orientation) {
        super(context);
        this.layoutType = layoutType;
        this.orientation = orientation;
    }

    /** Shows the popup at anchor; fullscreen measures the anchor against the content view. */
    @Override
    public abstract void show(View anchor, boolean fullscreen);

    @Override
    public abstract AbsListView getListView();

    public void addItem(PopupItem item) {
        items.add(item);
    }

    /** The item at this position of the items list. */
    public PopupItem getItemAt(int position) {
        return items.get(position);
    }

    /** The first item whose id (index) is id, or null. */
    @Override
    public PopupItem getItem(int id) {
        for (PopupItem item : items) {
            if (item.index == id) {
                return item;
            }
        }
        return null;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /** prepare() under the tooltip's name. */
    public void prepareContent() {
        prepare();
    }

    @Override
    public void onItemClick(View view, int position) {
        PopupItem item = getItemAt(position);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemClick(this, position, item.index);
        }
        if (!item.highlighted) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void dispose() {
        dismissListener = null;
        onItemSelectedListener = null;
        listener = null;
    }
}
