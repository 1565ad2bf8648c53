package app.playlist;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Wires the list of a list dialog: the rows draw their own dividers, and the row at the dialog's
 * current value is marked as the checked one.
 */
public final class DialogListHelper {
    private DialogListHelper() {
    }

    public static void attach(ListPickerFragment fragment, ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        if (fragment != null && fragment.scrollPosition >= 0
                && listView.getAdapter() != null && fragment.scrollPosition < listView.getAdapter().getCount()) {
            listView.setItemChecked(fragment.scrollPosition, true);
        }
    }
}
