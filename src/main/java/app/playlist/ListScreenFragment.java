/*
 * Builds the inherited list dialog from list_screen_layout instead, then runs the inherited
 * setupViews on it.
 */
package app.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ListScreenFragment extends DialogCallbacks {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_screen_layout, null);
        setupViews();
        return rootView;
    }
}
