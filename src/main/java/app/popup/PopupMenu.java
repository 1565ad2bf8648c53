/*
 * Shows a list of PopupItem entries in a PopupWindow placed above an anchor view, and reports
 * picks through OnItemSelectedListener. show attaches a MenuAdapter over the items list on first
 * use, sizes the window from the row count, and fades in the anchor when it is a
 * CancelStateCircleButton. A row tap goes from the adapter to onItemClick, which notifies the
 * listener. For items that are not highlighted it then sets itemSelected before dismissing, so
 * onDismiss can tell a pick from a plain dismissal.
 */
package app.popup;

import app.core.ReferenceUtils;

import ads.profile.MediaUtils;

import app.util.AppUtil;

import callbacks.Dismissible;

import app.popup2.PopupController;
import app.popup2.PopupItem;

import app.popup.PopupHost;

import anchor.AnchorSide;

import app.logging.ErrorLogger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syterel.views.Views.CircleButton.CancelStateCircleButton;

import java.util.ArrayList;
import java.util.Iterator;

public final class PopupMenu extends PopupHost implements PopupController, PopupWindow.OnDismissListener, Dismissible {
    /**
     * Copied into the adapter only when show first creates it, and also selects the window
     * animation on every show.
     */
    public AnchorSide anchorSide = AnchorSide.Right;
    /**
     * Remembered from the last show whose anchor was a CancelStateCircleButton, and faded out on a
     * pick or on a dismissal without a pick.
     */
    public CancelStateCircleButton anchorButton = null;
    public final View contentView;
    public final ListView listView;
    public OnItemSelectedListener listener = null;
    public MenuTag tag = null;
    /**
     * Backs the adapter, so rows follow list order, and onItemClick looks items up here by that
     * position.
     */
    public final ArrayList<PopupItem> items = new ArrayList<>();
    /**
     * True only when the menu closed because of a pick; show resets it.
     */
    public boolean itemSelected = false;

    public interface MenuTag {
    }

    public interface OnItemSelectedListener {
        void onItemSelected(PopupMenu popupMenu, int position, int id);
    }

    public PopupMenu(Context context) {
        super(context);
        // Inflated without a parent, so wrap-content layout params are set by hand on the next
        // lines.
        this.contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131493089, (ViewGroup) null);
        this.listView = (ListView) this.contentView.findViewById(2131297016);
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        this.rootView = this.contentView;
        this.popupWindow.setContentView(this.rootView);
    }

    /**
     * Looks up by list position and throws for an index outside the list, unlike getItem, which
     * matches on PopupItem.index.
     */
    public final PopupItem itemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final void dispose() {
        try {
            AppUtil.disposeChildTags(this.listView);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Linear search for the first item whose index equals id. It returns null when none matches,
     * and duplicate indices resolve to the earliest item.
     */
    @Override
    public final PopupItem getItem(int id) {
        PopupItem popupItem = null;
        Iterator<PopupItem> it = this.items.iterator();
        while (true) {
            if (it.hasNext()) {
                PopupItem next = it.next();
                if (next.index == id) {
                    popupItem = next;
                    break;
                }
            } else {
                break;
            }
        }
        return popupItem;
    }

    @Override
    public final AbsListView getListView() {
        if (this.listView != null) {
            return this.listView;
        }
        return null;
    }

    /**
     * The anchor fades out here only when the menu closed without a pick and a tag is set, because
     * onItemClick already faded it on a pick. Cached media views are disposed on every dismissal.
     */
    @Override
    public final void onDismiss() {
        if (!this.itemSelected && this.tag != null) {
            if (this.anchorButton != null) {
                this.anchorButton.getMutateController().fadeOut();
            }
            this.tag.getClass();
        }
        MediaUtils.disposeCachedViews();
    }

    // Shows the menu above the anchor view; offsets by the content view when relativeToContent is set.
    @Override
    public final void show(View view, boolean relativeToContent) {
        Resources resources = view.getResources();
        // The adapter is created once, so anchorSide and owner are bound at the first show.
        if (((MenuAdapter) this.listView.getAdapter()) == null) {
            MenuAdapter menuAdapter = new MenuAdapter(this.context, 0, this.items);
            menuAdapter.anchorSide = this.anchorSide;
            menuAdapter.owner = this;
            this.listView.setAdapter(menuAdapter);
        }
        prepare();
        Point point = new Point();
        // Cleared before showing so that a later dismissal counts as unpicked unless onItemClick
        // sets it.
        this.itemSelected = false;
        int count = this.listView.getAdapter().getCount();
        int dimensionPixelSize = resources.getDimensionPixelSize(2131165341);
        int dpToPx = ReferenceUtils.dpToPx(this.context, 4);
        int dimensionPixelSize2 = resources.getDimensionPixelSize(2131166290);
        point.x = resources.getDimensionPixelSize(2131165342);
        // Estimated popup height is count times one row size plus a 4 dp gap. With 3 rows, a gap
        // of 8 px and a row size of 96 px, point.y = 24 + 288 = 312.
        point.y = (count * dpToPx) + (count * dimensionPixelSize);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        if (relativeToContent) {
            // Subtracting that view's window top makes the anchor rect relative to it rather than
            // to the window.
            view.getRootView().findViewById(16908290).getLocationInWindow(location);
            rect.offset(0, -location[1]);
        }
        // Places the popup's right edge near the anchor's left edge plus an offset, and its bottom
        // just above the anchor's top, each pulled back by half a gap. With left 500, offset 40,
        // width 300 and gap 8, x = 500 + 40 - 300 - 4 = 236.
        Point point2 = new Point((rect.left + dimensionPixelSize2) - point.x - (dpToPx / 2), (rect.top - point.y) - (dpToPx / 2));
        this.popupWindow.setAnimationStyle(this.anchorSide == AnchorSide.Right ? 2131951629 : 2131951630);
        this.popupWindow.setClippingEnabled(true);
        // Gravity 0 makes x and y absolute offsets from the window's top-left.
        this.popupWindow.showAtLocation(view, 0, point2.x, point2.y);
        // Other anchor types leave anchorButton as set by an earlier show.
        if (view instanceof CancelStateCircleButton) {
            this.anchorButton = (CancelStateCircleButton) view;
            this.anchorButton.getMutateController().fadeIn();
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        PopupItem item = itemAt(position);
        if (item != null) {
            if (this.anchorButton != null) {
                this.anchorButton.getMutateController().fadeOut();
            }
            if (this.listener != null) {
                OnItemSelectedListener onItemSelectedListener = this.listener;
                int id = item.index;
                onItemSelectedListener.onItemSelected(this, position, id);
            }
            if (!item.highlighted) {
                this.itemSelected = true;
                dismiss();
            }
        }
    }
}
