/*
 * Gives the artist screen two tabs, Albums first and then Songs, from its activity's arguments;
 * the activity must be an ActivityArtistContent or the cast throws.
 */
package com.syterel.vinylage.Activities;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Tabs of ActivityArtistContent: the lists of one artist.
 */
public class ArtistPagerAdapter extends LibraryPagerAdapter {
    public ArtistPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(activity, fm, ((ActivityArtistContent) activity).createArguments(),
            LibraryListFragment.ListKind.Albums, LibraryListFragment.ListKind.Songs);
    }
}
