/*
 * ArrayAdapter that shows each Bounds item as a list row. The right and bottom fields are passed
 * to the two text views, and top is used as the drawable id for the icon. Row views are inflated
 * once and then reused, with their child views cached in a ViewHolder stored as the view tag.
 */
package ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.vinylage.R;

import java.util.List;

import app.render.Disposable;
import graphics.BitmapRecycler;
import app.logging.ErrorLogger;
import util.model.Bounds;

public final class RecordListAdapter extends ArrayAdapter<Bounds> {

    public RecordListAdapter(Context context, int idTextView, List<Bounds> itemList) {
        super(context, idTextView, itemList);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;

            // Only a fresh row is inflated and tagged. A recycled row already carries its holder.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.file_list_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.labelView = convertView.findViewById(R.id.fileNameView);
                viewHolder.detailView = convertView.findViewById(R.id.detailView);
                viewHolder.iconView = convertView.findViewById(R.id.iconView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Bounds listItem = getItem(position);
            if (listItem != null) {
                viewHolder.labelView.setText(listItem.right);
                viewHolder.detailView.setText(listItem.bottom);

                int drawableId = listItem.top;

                Resources.Theme theme = getContext().getTheme();
                // The drawable is resolved against the adapter context's theme.
                Drawable image = BitmapRecycler.getDrawable(theme, drawableId);

                viewHolder.iconView.setImageDrawable(image);
            }

            return convertView;

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // After a logged failure, the row returned is the possibly half-filled recycled view or an
        // empty View, so the list never receives null.
        return convertView != null ? convertView : new View(getContext());
    }

    public static final class ViewHolder implements Disposable {
        public TextView labelView;
        public TextView detailView;
        public ImageView iconView;

        @Override
        public final void dispose() {
            labelView = null;
            detailView = null;
            iconView = null;
        }
    }
}
