/*
 * ArrayAdapter for LabelItem rows. Each row shows the item's iconRes image and a label chosen by
 * its index from the resource_labels string array. Rows reuse their inflated views through a
 * ViewHolder stored in the view tag.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.vinylage.R;

import java.util.List;

import app.render.Disposable;
import app.icons.LabelItem;
import app.logging.ErrorLogger;

public final class ResourceLabelAdapter extends ArrayAdapter<LabelItem> {
    public ResourceLabelAdapter(Context context, int idView, List<LabelItem> itemList) {
        super(context, idView, itemList);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflation is outside the try, so a failure here propagates to the caller instead of
        // being logged.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.label_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.iconView = convertView.findViewById(R.id.iconView);
            viewHolder.labelView = convertView.findViewById(R.id.labelView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            LabelItem listItem = getItem(position);
            if (listItem != null) {
                viewHolder.iconView.setImageResource(listItem.iconRes);
                // The string array is fetched again for every row that is bound.
                String[] labels = getContext().getResources().getStringArray(R.array.resource_labels);
                TextView labelView = viewHolder.labelView;
                // An index at or beyond the array length shows an empty label. A negative index
                // throws, which is logged, and the row keeps any text from its recycled view.
                labelView.setText(labels != null && labels.length > listItem.index
                        ? labels[listItem.index]
                        : "");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return convertView;
    }

    public static final class ViewHolder implements Disposable {
        public ImageView iconView;
        public TextView labelView;
        @Override
        public final void dispose() {
            iconView = null;
            labelView = null;
        }
    }
}
