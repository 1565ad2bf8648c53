/*
 * Shows a dialog that lists the LabelItem entries in items, each row with the entry's icon and a
 * label from formatter, or the entry's index when formatter is null. onCreateView inflates the
 * layout, makes the dialog the close button's click listener and binds the list. onClick dismisses
 * the dialog only for that button.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.vinylage.R;

import java.util.ArrayList;
import java.util.function.Function;

import app.icons.LabelItem;
import app.logging.ErrorLogger;

/**
 * A list dialog of icon entries (items); each row shows the entry's icon and the text formatter
 * gives for it. The close button dismisses it.
 */
public class IconListDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    /**
     * Must be set before the view is created; while it is null the list gets no adapter and stays
     * empty.
     */
    public ArrayList<LabelItem> items;
    public Function<Object, String> formatter;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_layout, null);
        // If any step here throws, the error is logged and the partly built root view is still
        // returned.
        try {
            ((TextView) rootView.findViewById(R.id.dialog_title)).setText(getString(R.string.pref_tools));
            rootView.findViewById(R.id.close_button).setOnClickListener(this);
            final ListView listView = rootView.findViewById(R.id.content);
            if (items != null) {
                listView.setAdapter(new ArrayAdapter<LabelItem>(rootView.getContext(), R.id.list_item, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A new row is inflated only when the list has none to recycle; the icon
                        // and label are set again for every position either way.
                        if (convertView == null) {
                            convertView = LayoutInflater.from(getContext()).inflate(R.layout.label_list_item, parent, false);
                        }
                        final LabelItem item = getItem(position);
                        ((ImageView) convertView.findViewById(R.id.iconView)).setImageResource(item.iconRes);
                        ((TextView) convertView.findViewById(R.id.labelView)).setText(
                                formatter != null ? formatter.apply(item) : String.valueOf(item.index));
                        return convertView;
                    }
                });
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            dismiss();
        }
    }
}
