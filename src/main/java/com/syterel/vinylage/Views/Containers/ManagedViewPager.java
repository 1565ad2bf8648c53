package com.syterel.vinylage.Views.Containers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the library screens (inflated from their layouts).
 */
public class ManagedViewPager extends ViewPager {
    public ManagedViewPager(Context context) {
        super(context);
    }

    public ManagedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
