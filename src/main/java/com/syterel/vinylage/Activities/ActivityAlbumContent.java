/*
 * Shows one album's content as swipeable tab pages. onCreate applies the user theme and styling,
 * reads the track id from the launching intent, and connects a ManagedViewPager to an
 * AlbumPagerAdapter and the sliding tab strip. While alive, the activity is registered in
 * ActivityHolder. refreshFragments passes a refresh on to each adapter page that implements
 * Refreshable.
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
import com.syterel.vinylage.Settings.UserSettings;
import com.syterel.vinylage.Utils.ActivityStyler;
import com.syterel.vinylage.Utils.ViewStyler;
import com.syterel.vinylage.Views.Containers.ManagedViewPager;
import com.syterel.vinylage.Views.SlidingTabStrip.SlidingTabLayout;

public class ActivityAlbumContent extends FragmentActivity implements
		Refreshable {

	/**
	 * Stays -1 when the launching intent carries no extras at all.
	 */
	private int trackId = -1;

	private ManagedViewPager viewPager;
	private PagerAdapter pagerAdapter;
	SlidingTabLayout tabLayout;

	/**
	 * Builds a new Bundle on each call from the current trackId, tagged with the ContentByAlbum
	 * page mode, so a call made before onCreate reads the intent passes -1.
	 */
	final Bundle createArguments() {
		Bundle args = new Bundle();
		args.putInt("com.syterel.vinylage.KEY_TRACK_MUSIC_ID", trackId);
		args.putSerializable("com.syterel.vinylage.KEY_PAGE_MODE", PageMode.ContentByAlbum);
		return args;
	}

	@Override
	public void refreshFragments(boolean force) {
		try {
			// The instanceof test is also false for a null adapter, so a refresh before onCreate
			// assigned it, or after onCreate failed early, does nothing.
			if (pagerAdapter instanceof AlbumPagerAdapter) {
				AlbumPagerAdapter pageAdapter = (AlbumPagerAdapter) pagerAdapter;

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
			Logger.logException("ActivityAlbumContent", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(UserSettings.getThemeStyle());
		setContentView(R.layout.activity_album_content);

		try {
			ActivityHolder.setAlbumContentActivity(this);

			ActivityStyler.apply(this, false);
			ViewStyler.apply(this, (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
					.getChildAt(0));

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Bundle.getInt returns 0 for a missing key, so extras without this key set
				// trackId to 0, not -1.
				trackId = extras.getInt("com.syterel.vinylage.KEY_TRACK_MUSIC_ID");
			}

			// Initiate ViewPager
			viewPager = (ManagedViewPager) findViewById(R.id.pager);
			// Instantiate a PagerAdapter.
			pagerAdapter = new AlbumPagerAdapter(this, getSupportFragmentManager());

			viewPager.setAdapter(pagerAdapter);
			// Always opens on the first tab; this activity does not save or restore the selected
			// page.
			viewPager.setCurrentItem(0);

			// Init Sliding Tabs
			tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
			tabLayout.setViewPager(viewPager);
		} catch (Exception e) {
			Logger.logException("ActivityAlbumContent", e);
		}
	}

	@Override
	public void onDestroy() {

		if (tabLayout != null) {
			tabLayout.dispose();
		}

		// Cleared after the tab strip is disposed, so the holder stops pointing at a destroyed
		// activity.
		ActivityHolder.setAlbumContentActivity(null);
		super.onDestroy();
	}
}
