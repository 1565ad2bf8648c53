/*
 * Binds PopupItem rows for PopupMenu, giving each row a label, a CircleButton icon and a click
 * listener that reports its list position back to the owning menu. Row views are inflated once and
 * reused through a ViewHolder kept in the view tag. The row layout depends on anchorSide, which
 * the menu copies in before it attaches the adapter.
 */
package app.popup;

import app.popup2.PopupItem;

import app.render.Disposable;

import anchor.AnchorSide;

import app.logging.ErrorLogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syterel.views.Views.CircleButton.CircleButton;

import java.util.List;

public final class MenuAdapter extends ArrayAdapter<PopupItem> {
    /**
     * Read only when a row is first inflated, so changing it after rows exist leaves recycled rows
     * with the earlier layout.
     */
    public AnchorSide anchorSide;
    /**
     * Receives row clicks; while it is null, taps on enabled rows do nothing.
     */
    public PopupMenu owner;

    /**
     * Caches one row's child views; dispose drops the references and disposes the button.
     */
    public static final class ViewHolder implements Disposable {
        public CircleButton button;
        public ViewGroup container;
        public TextView label;

        @Override
        public final void dispose() {
            this.container = null;
            if (this.button != null) {
                this.button.dispose();
                this.button = null;
            }
            this.label = null;
        }
    }

    public MenuAdapter(Context context, int resource, List<PopupItem> list) {
        super(context, resource, list);
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, since the ListView adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(this.anchorSide == AnchorSide.Right ? 2131493087 : 2131493088, viewGroup, false);
            ViewHolder newHolder = new ViewHolder();
            newHolder.container = (ViewGroup) view.findViewById(2131296814);
            newHolder.button = (CircleButton) view.findViewById(2131296424);
            newHolder.label = (TextView) view.findViewById(2131296972);
            view.setTag(newHolder);
            viewHolder = newHolder;
        } else {
            // A recycled view came from an earlier call here, so its tag already holds its holder.
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            PopupItem item = getItem(position);
            if (item != null) {
                // Disabled rows clear the container and button listeners so a recycled view does
                // not keep an old click target. Each bind replaces the listeners with one holding
                // this call's position.
                View.OnClickListener click = null;
                if (item.enabled) {
                    click = new View.OnClickListener() {
                        @Override
                        public final void onClick(View clicked) {
                            if (MenuAdapter.this.owner != null) {
                                MenuAdapter.this.owner.onItemClick(clicked, position);
                            }
                        }
                    };
                }
                viewHolder.container.setOnClickListener(click);
                viewHolder.label.setText(item.label);
                viewHolder.label.setEnabled(item.enabled);
                // Disabled rows stay visible at 40% opacity and ignore taps because both of their
                // listeners are null.
                viewHolder.label.setAlpha(item.enabled ? 1.0f : 0.4f);
                viewHolder.button.setIconFromDrawable(item.icon);
                viewHolder.button.setOnClickListener(click);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return view;
    }
}
