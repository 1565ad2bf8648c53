package com.syterel.vinylage.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Tab pages of a library screen: one LibraryListFragment per list kind, all sharing the screen's
 * arguments (page mode and key). Keeps the live page fragments so the screen can refresh them.
 */
public abstract class LibraryPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final Bundle arguments;
    private final LibraryListFragment.ListKind[] pages;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    protected LibraryPagerAdapter(Context context, FragmentManager fm, Bundle arguments, LibraryListFragment.ListKind... pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.arguments = arguments;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        return LibraryListFragment.newInstance(arguments, pages[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getText(pages[position].title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            fragments.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The live fragment of a page, or null when the page is not instantiated. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
