/*
 * Hosts the full-library view as tab pages over an AllPagerAdapter. onCreate restores the tab last
 * selected, and onPause saves it, through AppState. refreshFragments forwards a refresh to each
 * page that implements Refreshable. While alive, the activity is registered in ActivityHolder, and
 * onDestroy releases the styled views before disposing the tab strip.
 */
package com.syterel.vinylage.Activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.ViewGroup;

import com.syterel.vinylage.Enums.PageMode;
import com.syterel.vinylage.Helpers.ActivityHolder;
import com.syterel.vinylage.Interfaces.Refreshable;
import com.syterel.vinylage.Logger;
import com.syterel.vinylage.R;
import com.syterel.vinylage.Settings.AppState;
import com.syterel.vinylage.Settings.UserSettings;
import com.syterel.vinylage.Utils.ActivityStyler;
import com.syterel.vinylage.Utils.ViewStyler;
import com.syterel.vinylage.Views.Containers.ManagedViewPager;
import com.syterel.vinylage.Views.SlidingTabStrip.SlidingTabLayout;

public class ActivityAllContent extends FragmentActivity implements
		Refreshable {

	private int trackId = -1;

	private ManagedViewPager viewPager;
	private PagerAdapter pagerAdapter;
	SlidingTabLayout tabLayout;

	/**
	 * Returns a fresh Bundle with the trackId read in onCreate and FullContent as the page mode.
	 */
	final Bundle createArguments() {
		Bundle args = new Bundle();
		args.putInt("com.syterel.vinylage.KEY_TRACK_MUSIC_ID", trackId);
		args.putSerializable("com.syterel.vinylage.KEY_PAGE_MODE", PageMode.FullContent);
		return args;
	}

	@Override
	public void refreshFragments(boolean force) {
		try {
			// A null adapter fails this test, so nothing runs if onCreate threw before the adapter
			// was assigned.
			if (pagerAdapter instanceof AllPagerAdapter) {
				AllPagerAdapter pageAdapter = (AllPagerAdapter) pagerAdapter;

				int itemCount = pageAdapter.getCount();
				for (int i = 0; i < itemCount; i++) {
					Fragment fragment = pageAdapter
							.getFragment(i);
					if (fragment instanceof Refreshable) {
						((Refreshable) fragment)
								.refreshFragments(force);
					}
				}
			}
		} catch (Exception e) {
			Logger.logException("ActivityAllContent", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflated next uses it.
		setTheme(UserSettings.getThemeStyle());
		setContentView(R.layout.activity_artist_content);

		try {
			ActivityHolder.setAllContentActivity(this);

			ActivityStyler.apply(this, false);
			ViewStyler.apply(this,
					(ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
							.getChildAt(0));

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Non-null extras without this key yield 0 from Bundle.getInt, replacing the
				// initial -1.
				trackId = extras.getInt("com.syterel.vinylage.KEY_TRACK_MUSIC_ID");
			}

			// Initiate ViewPager
			viewPager = (ManagedViewPager) findViewById(R.id.pager);
			// Instantiate a PagerAdapter.
			pagerAdapter = new AllPagerAdapter(this, getSupportFragmentManager());

			viewPager.setAdapter(pagerAdapter);
			// Restores the tab index that onPause stored in AppState.
			viewPager.setCurrentItem(AppState.getAllContentPage());

			// Init Sliding Tabs
			tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
			tabLayout.setViewPager(viewPager);
		} catch (Exception e) {
			Logger.logException("ActivityAllContent", e);
		}
	}

	@Override
	public void onDestroy() {
		ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
		// Undoes the ViewStyler.apply made on this same root view in onCreate.
		ViewStyler.release(rootView);

		if (tabLayout != null) {
			ViewStyler.release(tabLayout);
			tabLayout.dispose();
		}

		ActivityHolder.setAllContentActivity(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// If onCreate failed before viewPager was assigned, this call throws; the exception is
			// logged and no page is saved.
			AppState.setAllContentPage(viewPager.getCurrentItem());
		} catch (Exception e) {
			Logger.logException("ActivityAllContent", e);
		}
	}
}
