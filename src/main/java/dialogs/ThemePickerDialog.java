/*
 * Shows a closable list of icon-and-label rows built from items, where each row's label is the
 * name of the Theme at that item's index. Tapping a row reports the item's own index rather than
 * the row position. The close button only closes the dialog. Set items and listener before the
 * view is created; if items is null, the list has no adapter and shows nothing.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.vinylage.R;

import java.util.ArrayList;

import app.icons.LabelItem;
import app.logging.ErrorLogger;
import app.playlist.ListPickerFragment;
import model.Theme;

/**
 * Picks a theme from its icon entries (items, one per Theme). The picked index goes to listener,
 * then the dialog closes.
 */
public class ThemePickerDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Each entry's index is a Theme ordinal; an entry whose index is out of range gets a blank
     * label.
     */
    public ArrayList<LabelItem> items;
    public ListPickerFragment.OnIndexSelectedListener listener;
    public View rootView;

    /** Shows the dialog in this style. */
    public void setDialogStyle(int style) {
        setStyle(STYLE_NORMAL, style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout_ attributes are not applied.
        rootView = inflater.inflate(R.layout.list_layout, null);
        try {
            rootView.findViewById(R.id.close_button).setOnClickListener(this);
            final ListView listView = rootView.findViewById(R.id.content);
            listView.setOnItemClickListener(this);
            if (items != null) {
                listView.setAdapter(new ArrayAdapter<LabelItem>(rootView.getContext(), R.id.list_item, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A recycled row is reused as-is; label_list_item is inflated only when
                        // none is offered.
                        if (convertView == null) {
                            convertView = LayoutInflater.from(getContext()).inflate(R.layout.label_list_item, parent, false);
                        }
                        final LabelItem item = getItem(position);
                        // With five themes, index 2 shows themes[2].name(), while index -1 or 5
                        // shows an empty label.
                        final Theme[] themes = Theme.values();
                        ((ImageView) convertView.findViewById(R.id.iconView)).setImageResource(item.iconRes);
                        ((TextView) convertView.findViewById(R.id.labelView)).setText(
                                item.index >= 0 && item.index < themes.length ? themes[item.index].name() : "");
                        return convertView;
                    }
                });
            }
        } catch (Exception e) {
            // A failure during setup is only logged; the root view is still returned, possibly
            // without its click handlers.
            ErrorLogger.log(e);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The bounds check skips stale or out-of-range positions. The value passed on is
            // item.index, which can differ from the position.
            if (listener != null && items != null && position >= 0 && position < items.size()) {
                listener.onIndexSelected(items.get(position).index);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The dialog closes on every tap, even when there is no listener or the listener throws.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this handler.
        if (v.getId() == R.id.close_button) {
            dismiss();
        }
    }
}
