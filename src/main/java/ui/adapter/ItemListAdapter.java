package ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.vinylage.R;

import java.util.ArrayList;

import app.playlist.ListPickerFragment;
import app.render.Disposable;
import app.logging.ErrorLogger;

/**
 * Rows of a list dialog: one string each. The row at the dialog's current value is drawn in the
 * accent colour, the others in the label colour; the first row has the top divider, the others
 * the bottom one.
 */
public final class ItemListAdapter extends ArrayAdapter<String> {
    public ListPickerFragment owner;
    public Drawable dividerTop;
    public Drawable dividerBottom;
    public int accentColor;
    public int labelColor;

    public ItemListAdapter(Context context, int idView, ArrayList<String> itemList) {
        super(context, idView, itemList);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            ItemViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.label_list_item, parent, false);

                viewHolder = new ItemViewHolder();
                viewHolder.iconView = convertView.findViewById(R.id.iconView);
                viewHolder.labelView = convertView.findViewById(R.id.labelView);
                viewHolder.iconView.setVisibility(View.GONE);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            viewHolder.labelView.setText(getItem(position));
            final boolean current = owner != null && owner.scrollPosition == position;
            viewHolder.labelView.setTextColor(current ? accentColor : labelColor);

            final Drawable divider = position == 0 ? dividerTop : dividerBottom;
            // Each row gets its own copy, because one drawable cannot take two rows' bounds.
            convertView.setBackground(divider == null || divider.getConstantState() == null
                    ? divider : divider.getConstantState().newDrawable());

            return convertView;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return convertView;
    }

    /** Draws the row at position as the picked one. */
    public final void updateItem(int position, View row, ItemViewHolder holder) {
        try {
            if (holder.labelView != null) {
                holder.labelView.setText(getItem(position));
                holder.labelView.setTextColor(accentColor);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static final class ItemViewHolder implements Disposable {
        public ImageView iconView;
        public TextView labelView;

        @Override
        public final void dispose() {
            iconView = null;
            labelView = null;
        }
    }
}
