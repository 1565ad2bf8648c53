/*
 * Builds one tab per adapter page in setViewPager and keeps the highlight in step with the pager.
 * A tap on a tab only calls setCurrentItem. The pager then reports the page through pageListener,
 * and selectTab restyles the tabs and scrolls to the chosen one. The tab list is built only in
 * setViewPager, so a later change in the adapter's page count needs another call to it.
 */
package com.syterel.vinylage.Views.SlidingTabStrip;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of tab titles over a ViewPager: one tab per page (the adapter's page titles);
 * a tap shows that page, and the tab of the shown page is highlighted and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The only child of the scroll view; the index of each tab in it equals its page position.
     */
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    /**
     * Kept in a field so that setViewPager can remove the same instance from the previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width, so the weighted tabs share that width
        // when they fit.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches the old pager first, so it no longer drives this strip.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs, but the listener stays attached.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            tabStrip.addView(createTab(adapter.getPageTitle(i), i),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Adding the listener does not report the page already shown, so it is highlighted here.
        selectTab(pager.getCurrentItem());
    }

    /** Detaches from the pager and drops the tabs. */
    public void dispose() {
        setViewPager(null);
    }

    private TextView createTab(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setAllCaps(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Converts 12dp to pixels; at a density of 2 that is 24px on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(pad, pad, pad, pad);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    /**
     * A position outside the tab range leaves every tab unselected and does not scroll.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setAlpha(selected ? 1f : 0.6f);
            ((TextView) tab).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (selected) {
                // Centres the tab. For a view 400 wide and a tab at left 500, 100 wide, this
                // scrolls to 500 - 150 = 350.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }
}
