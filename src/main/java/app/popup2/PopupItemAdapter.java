package app.popup2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.render.Disposable;
import graphics.BitmapRecycler;
import app.popup.BasePopupWindow;
import app.logging.ErrorLogger;

/**
 * Simple {@link android.widget.ListAdapter} interface specialisation
 * dealing with custom {@link PopupItem} implementation
 * {@see BasePopup}
 */
public final class PopupItemAdapter extends ArrayAdapter<PopupItem> {

    public Context context;
    public int layoutType;
    public int columns;
    public BasePopup parent;

    /**
     * The holder caches the child view lookups on the row view's tag, so recycled rows skip
     * findViewById.
     */
    public static final class ViewHolder implements Disposable{
        public ViewGroup container;
        public ImageView icon;
        public TextView label;
        public View divider;
        public View separator;

        /**
         * Dispose the view holder
         */
        @Override
        public final void dispose(){
            container = null;
            icon = null;
            label = null;
            divider = null;
            separator = null;
        }

        public final void applyTint(final PopupItem item, Context context){
            Resources.Theme the = context.getTheme();
            // The neon_yellow attribute is used only when an item is both enabled and selected;
            // every other item uses white_item. The icon gets the same resolved colour.
            int color = item.enabled && item.selected ? R.attr.neon_yellow : R.attr.white_item;
            int labelColor = BitmapRecycler.resolveThemeColor(the, color);
            label.setTextColor(labelColor);
            icon.setColorFilter(labelColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public PopupItemAdapter(Context context, int resource, List<PopupItem> items) {
        super(context, resource, items);
    }

    /**
     * {@inheritDoc}
     *
     * @param position int position in the list
     * @param convertView View view to recycle
     * @param parent ViewGroup parent view
     * @return View
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        ViewHolder holder;
        final int cols = columns;
        final int mode = layoutType;
        // New rows are inflated according to layoutType and their holder is stored in the tag.
        // Recycled rows take the holder back from the tag. The row layout goes with BasePopup's
        // list (ORIENTATION_UNDEFINED and ORIENTATION_PORTRAIT), the cell layout with its grid.
        if ( convertView == null ){
            if ( mode == Configuration.ORIENTATION_UNDEFINED || mode == Configuration.ORIENTATION_PORTRAIT ) {
                // Using a view inflater
                LayoutInflater inflater = LayoutInflater.from(getContext());
                result = inflater.inflate(R.layout.layout_pages_item, parent, false);
            }
            else {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                result = inflater.inflate(R.layout.layout_pages_item_ex, parent, false);
            }
            holder = new ViewHolder();
            holder.container = result.findViewById(R.id.item);
            holder.icon = result.findViewById(R.id.icon);
            holder.label = result.findViewById(R.id.text);
            holder.divider = result.findViewById(R.id.separator);
            holder.separator = result.findViewById(R.id.separator_v);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ViewHolder) result.getTag();
        }
        //
        // Retrieve the current item and set view properties accordingly
        //
        try {
            // Binding errors are logged and the row is still returned, so one faulty item does not
            // stop the list from drawing.
            PopupItem item = getItem(position);
            if (item != null) {
                // The listener is replaced on every bind because a recycled row may carry one for
                // another position. Disabled items clear it so they do not respond.
                if (item.enabled) {
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BasePopupWindow popup = PopupItemAdapter.this.parent;
                            if (popup != null) {
                                popup.onItemClick(view, position);
                            }
                        }
                    });
                } else {
                    holder.container.setOnClickListener(null);
                }
                holder.label.setText(item.label);
                holder.label.setEnabled(item.enabled);
                // Disabled items are drawn at a third of full opacity, the same dimming
                // NavigationPopup uses.
                holder.label.setAlpha(item.enabled ? 1f : 0.33f);
                holder.icon.setImageDrawable(item.icon);
                holder.icon.setAlpha(item.enabled ? 1f : 0.33f);
                holder.applyTint(item, context);
                if (mode == Configuration.ORIENTATION_PORTRAIT) {
                    // hide the separator if it's the last item
                    if (position >= getCount() - 1) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    // hide the separator if it's the last row
                    int rows = (int) Math.ceil((double) getCount() / cols);
                    // In the grid, cells outside the last row show the divider. With 5 items and 3
                    // columns there are 2 rows, so positions 0 to 2 show it and positions 3 and 4
                    // hide it.
                    if (position < (rows - 1) * cols) {
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.divider.setVisibility(View.GONE);
                    }
                    // hide it if it's the last element of this row
                    if ((position + 1) % cols == 0) {
                        // A cell that ends its row has no vertical separator. With 3 columns these
                        // are positions 2, 5 and so on.
                        holder.separator.setVisibility(View.GONE);
                    } else {
                        holder.separator.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }
}
