/*
 * Lets the parent inflate the player view, then attaches BitmapRecycler with c0() and i0 before
 * returning the view.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import graphics.BitmapRecycler;

public class PlayerFragment extends BasePlayerFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        BitmapRecycler.attach(c0(), i0);
        return view;
    }
}
