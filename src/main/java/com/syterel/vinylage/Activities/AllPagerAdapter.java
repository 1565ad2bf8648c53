/*
 * Gives the library screen five tabs in the order Songs, Albums, Artists, Genres, Folders, all
 * built from the activity's arguments; the activity must be an ActivityAllContent or the cast
 * throws.
 */
package com.syterel.vinylage.Activities;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Tabs of ActivityAllContent: the lists of the whole library.
 */
public class AllPagerAdapter extends LibraryPagerAdapter {
    public AllPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(activity, fm, ((ActivityAllContent) activity).createArguments(),
            LibraryListFragment.ListKind.Songs, LibraryListFragment.ListKind.Albums, LibraryListFragment.ListKind.Artists, LibraryListFragment.ListKind.Genres, LibraryListFragment.ListKind.Folders);
    }
}
