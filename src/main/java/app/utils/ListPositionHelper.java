/*
 * Saves and restores a list's scroll position in AppPreferences under a slot name. Three values
 * are stored: the first visible position, the pixel offset of the top child, and a long key that
 * must match on restore. The ForMode variants choose the slot and key from the content type.
 */
package app.utils;

import app.content.ContentType;
import app.events.TimeStamp;
import app.settings.AppPreferences;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

public final class ListPositionHelper {

    // save scroll position to a specific slot
    public static void saveListPosition(AbsListView list, String slot, long key) {
        if (list == null)
            return;

        int p = list.getFirstVisiblePosition();
        View c = list.getChildAt(0);
        // Example: a first child with top -30 and a top padding of 10 gives an offset of -40; with
        // no child the offset is 0.
        int o = (c == null) ? 0 : c.getTop() - list.getPaddingTop();

        // A null or empty slot writes nothing.
        if (slot != null && !slot.isEmpty()) {
            SharedPreferences.Editor e = AppPreferences.prefs.edit();
            e.putLong(slot + "KeyLong", key);
            e.putInt(slot + "Top", p);
            e.putInt(slot + "Offset", o);
            e.apply();
        }
    }

    // restore scroll position from a specific slot
    public static void restoreListPosition(AbsListView list, String slot, long key) {
        if (list == null)
            return;

        TimeStamp state = null;

        if (slot != null && !slot.isEmpty()) {
            // Missing values default to -1. A position of -1 fails the index check below, so
            // nothing is restored.
            long k = AppPreferences.prefs.getLong(slot + "KeyLong", -1);
            int p = AppPreferences.prefs.getInt(slot + "Top", -1);
            int o = AppPreferences.prefs.getInt(slot + "Offset", -1);
            state = new TimeStamp();
            state.timeMillis = k;
            state.index = p;
            state.count = o;
        }

        // Saving with key 7 and restoring with key 8 does nothing, and so does any position
        // outside the list's current item count.
        if (state == null || state.timeMillis != key)
            return;
        if (state.index < 0 || state.index >= list.getCount())
            return;

        final TimeStamp saved = state;
        // Posting defers the scroll until the list's already queued work, such as a pending
        // layout, has run.
        list.post(new Runnable() {
            @Override
            public final void run() {
                if (list instanceof ListView) {
                    ((ListView) list).setSelectionFromTop(saved.index, saved.count);
                } else if (list instanceof GridView) {
                    ((GridView) list).setSelection(saved.index);
                    ((GridView) list).smoothScrollToPositionFromTop(saved.index, saved.count);
                }
            }
        });
    }

    // save list position depending on the content mode
    public static void saveListPositionForMode(AbsListView list, String prefix, ContentType mode, long key) {
        if (mode == ContentType.FullContent) {
            // Full-content mode uses the bare prefix with a fixed key of -1. Other modes append
            // "Details" and use the caller's key, so each mode keeps its own slot.
            saveListPosition(list, prefix, -1);
        } else {
            saveListPosition(list, prefix.concat("Details"), key);
        }
    }

    // restore list position depending on the content mode
    public static void restoreListPositionForMode(AbsListView list, String prefix, ContentType mode, long key) {
        if (mode == ContentType.FullContent) {
            restoreListPosition(list, prefix, -1);
        } else {
            restoreListPosition(list, prefix.concat("Details"), key);
        }
    }

}
