/*
 * Gives the folder screen one Songs tab from its activity's arguments; the activity must be an
 * ActivityFolderContent or the cast throws.
 */
package com.syterel.vinylage.Activities;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Tabs of ActivityFolderContent: the lists of one folder.
 */
public class FolderPagerAdapter extends LibraryPagerAdapter {
    public FolderPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(activity, fm, ((ActivityFolderContent) activity).createArguments(),
            LibraryListFragment.ListKind.Songs);
    }
}
