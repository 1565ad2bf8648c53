/*
 * Shows the contents of one folder as tab pages. onCreate applies theme and styling, takes the
 * folder path from the launching intent, and sets up a ManagedViewPager with a FolderPagerAdapter
 * and a sliding tab strip opened on the first tab. The activity stays registered in ActivityHolder
 * until onDestroy. refreshFragments forwards refresh requests to each page that implements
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

public class ActivityFolderContent extends FragmentActivity implements
		Refreshable {

	private String folderPath = "";

	private ManagedViewPager viewPager;
	private PagerAdapter pagerAdapter;
	SlidingTabLayout tabLayout;

	/**
	 * Returns a new Bundle holding folderPath as it is at call time, with the page mode set to
	 * ContentByFolder.
	 */
	final Bundle createArguments() {
		Bundle args = new Bundle();
		args.putString("com.syterel.vinylage.KEY_FOLDER_PATH", folderPath);
		args.putSerializable("com.syterel.vinylage.KEY_PAGE_MODE", PageMode.ContentByFolder);
		return args;
	}

	@Override
	public void refreshFragments(boolean force) {
		try {
			// A null adapter fails this test, so a refresh after a failed onCreate does nothing.
			if (pagerAdapter instanceof FolderPagerAdapter) {
				FolderPagerAdapter pageAdapter = (FolderPagerAdapter) pagerAdapter;

				int itemCount = pageAdapter.getCount();
				for (int i = 0; i < itemCount; i++) {
					Fragment fragment = pageAdapter.getFragment(i);
					if (fragment instanceof Refreshable) {
						((Refreshable) fragment).refreshFragments(force);
					}
				}
			}
		} catch (Exception e) {
			Logger.logException("ActivityFolderContent", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(UserSettings.getThemeStyle());
		setContentView(R.layout.activity_folder_content);

		try {
			ActivityHolder.setFolderContentActivity(this);

			ActivityStyler.apply(this, false);
			ViewStyler.apply(this,
					(ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
							.getChildAt(0));

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Bundle.getString returns null for a missing key, so extras without a path
				// replace the initial empty string with null, and createArguments then stores
				// null.
				folderPath = extras
						.getString("com.syterel.vinylage.KEY_FOLDER_PATH");
			}

			// Initiate ViewPager
			viewPager = (ManagedViewPager) findViewById(R.id.pager);
			// Instantiate a PagerAdapter.
			pagerAdapter = new FolderPagerAdapter(this, getSupportFragmentManager());

			viewPager.setAdapter(pagerAdapter);
			// Always starts on the first tab; no selected page is saved for this activity.
			viewPager.setCurrentItem(0);

			// Init Sliding Tabs
			tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
			tabLayout.setViewPager(viewPager);
		} catch (Exception e) {
			Logger.logException("ActivityFolderContent", e);
		}
	}

	@Override
	public void onDestroy() {

		if (tabLayout != null) {
			tabLayout.dispose();
		}

		// Removed from the holder after the tab strip is disposed, so the holder no longer refers
		// to a destroyed activity.
		ActivityHolder.setFolderContentActivity(null);
		super.onDestroy();
	}
}
