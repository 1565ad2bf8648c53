/*
 * Gives the album screen one Songs tab built from its activity's arguments; the activity must be
 * an ActivityAlbumContent or the cast throws.
 */
package com.syterel.vinylage.Activities;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Tabs of ActivityAlbumContent: the lists of one album.
 */
public class AlbumPagerAdapter extends LibraryPagerAdapter {
    public AlbumPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(activity, fm, ((ActivityAlbumContent) activity).createArguments(),
            LibraryListFragment.ListKind.Songs);
    }
}
