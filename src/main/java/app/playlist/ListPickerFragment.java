/*
 * Base dialog that shows a titled list from its arguments and reports the tapped position.
 * onCreateView inflates the list layout and calls setupViews, which reads the title, header icon
 * and initial position from the Bundle. setupViews also calls populateList, the hook subclasses
 * replace to build their own adapter. onStart scrolls the list near the initial position, and a
 * tap refreshes that row through updateItemView, notifies the listener and dismisses.
 */
package app.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import graphics.BitmapRecycler;
import ads.profile.MediaUtils;
import ui.adapter.ItemListAdapter;
import app.logging.ErrorLogger;

public abstract class ListPickerFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnIndexSelectedListener {
        public void onIndexSelected(int i);
    }

    public ListView listView;
    /**
     * Initial position from the "value" argument, -1 when absent; onStart uses it for scrolling.
     */
    public int scrollPosition;
    public OnIndexSelectedListener listener;
    public View rootView;

    @Override
    public final void onStart() {
        super.onStart();

        try {
            // Keeps up to three rows above the target visible. Example: 10 puts row 7 at the top;
            // 1 or the default -1 gives 0 after clamping.
            final int value = scrollPosition - 3;
            final ListView lv = listView;

            if (lv != null) {
                try {
                    lv.setSelectionFromTop(Math.max(value, 0), 0);
                } catch (Exception ignore) {
                    ErrorLogger.log(ignore);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setupViews() {
        try {
            final Bundle bundle = getArguments();

            // Without arguments no view is wired and listView stays null, but
            // DialogListHelper.attach below still runs.
            if (bundle != null) {
                // Update title
                scrollPosition = bundle.getInt("value", -1);
                int titleResId = bundle.getInt("title", -1);
                if (titleResId != -1) {
                    ((TextView) rootView.findViewById(R.id.dialog_title)).setText(getResources().getString(titleResId));
                }

                // Close button
                final Button closeButton = rootView.findViewById(R.id.close_button);
                closeButton.setOnClickListener(this);

                listView = rootView.findViewById(R.id.content);
                // Subclasses replace populateList; the item listener is added after it, so it
                // applies to whichever adapter was set.
                populateList(listView, bundle);

                listView.setOnItemClickListener(this);

                // Header icon
                int resId = bundle.getInt("header_icon", -1);
                if (resId != -1) {
                    ImageView iconView = rootView.findViewById(R.id.icon);
                    iconView.setImageDrawable(BitmapRecycler.getThemeDrawable(rootView.getContext().getTheme(), resId));
                }

                closeButton.setBackgroundResource(R.drawable.button_selector_flat);

            }

            DialogListHelper.attach(this, listView);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void populateList(ListView listView, Bundle bundle) {
        // Base rows are the strings under "source"; the adapter gets this fragment as owner and
        // four theme values.
        final ArrayList<String> dataSource = bundle.getStringArrayList("source");
        final ItemListAdapter adapter = new ItemListAdapter(
                rootView.getContext(),
                R.id.list_item,
                dataSource);

        adapter.owner = this;
        final Context context = rootView.getContext();

        int[] ids = new int[] {
                R.attr.dividerTop,
                R.attr.dividerBottom,
                R.attr.menuAccentColor,
                R.attr.valueLabelColor
        };

        // Indexes 0 to 3 follow the order of ids; a color missing from the theme reads as 0 and a
        // missing drawable as null. The array is recycled once read.
        TypedArray a = context.getTheme().obtainStyledAttributes(ids);

        adapter.dividerTop = a.getDrawable(0);
        adapter.dividerBottom = a.getDrawable(1);
        adapter.accentColor = a.getColor(2, 0);
        adapter.labelColor = a.getColor(3, 0);

        a.recycle();

        listView.setAdapter(adapter);
    }

    public void updateItemView(View drawerItem, int position) {
        // Does nothing until the list has an adapter and the row carries a tag, which is cast to
        // the adapter's view holder.
        if (listView == null ||
                listView.getAdapter() == null || drawerItem == null || drawerItem.getTag() == null) {
            return;
        }

        final ItemListAdapter.ItemViewHolder holder = (ItemListAdapter.ItemViewHolder) drawerItem.getTag();
        if (holder != null) {
            final ItemListAdapter adapter = (ItemListAdapter) listView.getAdapter();
            adapter.updateItem(position, drawerItem, holder);
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            if (v.getId() == R.id.close_button) {
                dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        MediaUtils.disposeCachedViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // The row is refreshed before the listener runs, and dismiss is called even when no
            // listener is set.
            updateItemView(view, i);

            // A negative position is not reported to the listener.
            if (listener != null && i >= 0) {
                listener.onIndexSelected(i);
            }

            dismiss();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; PlaylistImportFragment overrides this with its own layout and
        // also calls setupViews.
        rootView = inflater.inflate(R.layout.list_layout, null);

        setupViews();

        return rootView;
    }
}
