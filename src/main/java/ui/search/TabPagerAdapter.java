/*
 * Supplies fragments to a pager through FragmentPagerAdapter; it reports zero pages, returns no
 * fragment for any position and returns no page tabs.
 */
package ui.search;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import app.tabs.PageTab;

public class TabPagerAdapter extends FragmentPagerAdapter {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}

	public PageTab[] getPageTabs() {
		return null;
	}

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

}
