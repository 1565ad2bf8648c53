package ui.search;

import androidx.fragment.app.E_2;
import androidx.fragment.app.O_2;
import androidx.fragment.app.l_2;

import app.tabs.PageTab;

/**
 * All overrides return 0 or null, so this adapter supplies nothing.
 */
public class TabPagerAdapter extends O_2 {

	@Override
	public int c() {
		return 0;
	}

	@Override
	public l_2 k(int position) {
		return null;
	}

	public PageTab[] getPageTabs() {
		return null;
	}

	public TabPagerAdapter(E_2 fm) {
		super(fm);
	}

}
