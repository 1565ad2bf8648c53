/*
 * Base detail fragment that inflates one layout, finds a ScrollView in it and carries its vertical
 * offset through a Bundle: D0 writes it under "ScrollViewY", and G0 refreshes the content and then
 * posts a ScrollRestoreRunnable to scroll back. Subclasses extend initViews, refresh and x0,
 * calling super first in initViews so rootView and scrollView are set. highlightSelected keeps at
 * most one row highlighted.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.theme.ThemeColors;

import graphics.BitmapRecycler;

import app.base.BaseFragment;

import listeners.Refreshable;

import app.logging.ErrorLogger;

public class BaseDetailFragment extends BaseFragment implements Refreshable {
    public View rootView;
    /**
     * Row last passed to highlightSelected; its colors are reset when a different row is chosen.
     */
    public View selectedView;
    public ScrollView scrollView;

    @Override
    public final void D0(Bundle bundle) {
        try {
            ScrollView scrollView = this.scrollView;
            if (scrollView != null) {
                bundle.putInt("ScrollViewY", scrollView.getScrollY());
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final void G0(Bundle bundle) {
        refresh(false);
        if (bundle != null) {
            try {
                ScrollView scrollView = this.scrollView;
                if (scrollView != null) {
                    // Bundle.getInt returns 0 when the key is absent, so a missing offset scrolls
                    // to the top.
                    int i = bundle.getInt("ScrollViewY");
                    // Posting defers the scroll until after the current UI-thread work, including
                    // the refresh just run.
                    scrollView.post(new ScrollRestoreRunnable(this, i));
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override // app.refresh.Refreshable
    public void refresh(boolean z) {
    }

    public void initViews() {
        try {
            this.scrollView = (ScrollView) this.rootView.findViewById(2131296873);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void highlightSelected(View view) {
        View view2 = this.selectedView;
        // Reselecting the same row skips this reset. A previous row lacking either TextView id
        // throws here, before the new row is highlighted, and the exception reaches the caller.
        if (view2 != null && view2 != view) {
            view2.setBackgroundColor(0);
            ((TextView) view2.findViewById(2131296968)).setTextColor(
                    app.theme.ThemeColors.primaryTextColor);
            ((TextView) view2.findViewById(2131296966)).setTextColor(
                    app.theme.ThemeColors.secondaryTextColor);
        }
        this.selectedView = view;
        // The -1 passed below is opaque white (ARGB 0xFFFFFFFF) for both labels of the selected
        // row.
        view.setBackground(
                BitmapRecycler.resolveDrawable(f0().getTheme(), com.syterel.vinylage.R.attr.selectedRowBackground));
        ((TextView) view.findViewById(2131296968)).setTextColor(-1);
        ((TextView) view.findViewById(2131296966)).setTextColor(-1);
    }

    @Override
    public final View w0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(2131493079, viewGroup, false);
        this.rootView = viewInflate;
        try {
            // initViews runs inside its own catch, so a failed lookup still returns the inflated
            // view.
            initViews();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return this.rootView;
    }

    @Override
    public void x0() {
        this.P = true;
    }
}
