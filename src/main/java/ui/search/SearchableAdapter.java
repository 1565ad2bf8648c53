/*
 * ArrayAdapter whose filter matches items case-insensitively by a substring of their toString().
 * getFilter builds one ItemFilter lazily from a copy of items. performFiltering runs over that
 * copy, and publishResults replaces the adapter's contents with the matches. Count and item lookup
 * read the items field directly.
 */
package ui.search;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchableAdapter<T> extends ArrayAdapter<T> {

	public ArrayList items;
	public ItemFilter filter;

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Filter getFilter() {
		// Built once, so its copy reflects items as they were at the first call; later changes to
		// items do not reach the filter.
		if (filter == null) filter = new ItemFilter(items);
		return filter;
	}

	@Override
	public T getItem(int index) {
		return (T)items.get(index);
	}

	public SearchableAdapter(Context context, int textViewResourceId, List obj) {
		super(context, textViewResourceId, obj);
	}

	public final class ItemFilter<T> extends Filter {

		public final ArrayList<T> connectedItems = new ArrayList<>();

		public ItemFilter(ArrayList items) {
			synchronized (this) {
				// addAll copies the elements, giving the filter its own snapshot list.
				connectedItems.addAll(items);
			}
		}

		@Override
		public final FilterResults performFiltering(CharSequence constraint) {
			String prefix = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			if (prefix != null && prefix.length() > 0) {
				ArrayList<T> list = new ArrayList<>();
				for (T item : connectedItems) {
					// Substring, not prefix: the query "ab" matches "Cab", and case is ignored on
					// both sides.
					if (item.toString().toLowerCase().contains(prefix)) list.add(item);
				}
				results.count = list.size();
				results.values = list;
			} else {
				// An empty query yields the full snapshot
				synchronized (this) {
					results.values = connectedItems;
					results.count = connectedItems.size();
				}
			}
			return results;
		}

		@Override
		public final void publishResults(CharSequence constraint, FilterResults results) {

			SearchableAdapter<?> adapter = SearchableAdapter.this;
			adapter.clear();

			// With no matches the adapter stays empty and signals invalidation instead of a data
			// change.
			if (results.count > 0) {
				adapter.addAll((Collection) results.values);
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetInvalidated();
			}
		}
	}

}
