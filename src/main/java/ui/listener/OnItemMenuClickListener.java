package ui.listener;

import android.view.View;

/**
 * Told when the menu button of a list row is tapped.
 */
public interface OnItemMenuClickListener {
    void onItemMenuClick(View v, int position);
}
