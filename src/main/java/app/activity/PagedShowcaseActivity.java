/*
 * Hosts a swipeable SwipeOutViewPager whose starting page is index 1. onCreate first runs the
 * parent's billing setup and then setupPager, which creates the adapter, registers the pager with
 * ViewRegistry and selects page 1. Selecting page 1 tells the cached VinylDisplay it is shown;
 * selecting any other page tells it it is hidden. The back key steps from a side page back to page
 * 1 before leaving. onPause stores the current index under "Page", and onDestroy unregisters and
 * detaches the pager after the parent's teardown.
 */
package app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.syterel.vinylage.R;

import app.logging.ErrorLogger;
import app.pages.PageHost;
import app.pages.TouchInterceptHost;
import app.paging.PageSwipeHelper;
import app.settings.AppPreferences;
import app.showcase.ShowcasePagerAdapter;
import app.theme.ViewRegistry;
import app.ui.player.VinylDisplay;
import app.util2.MiscUtils;
import com.syterel.views.Views.Containers.SwipeOutViewPager;

public abstract class PagedShowcaseActivity
        extends BillingBaseActivity
        implements PageHost,
            TouchInterceptHost,
            ViewPager.OnPageChangeListener,
            SwipeOutViewPager.SwipeOutListener
{
    /**
     * Built at the end of setupPager with the pager already assigned, so it is null before
     * setupPager runs.
     */
    public PageSwipeHelper pageSwipeHelper;

    public SwipeOutViewPager pager;
    public ShowcasePagerAdapter pagerAdapter;

    /**
     * Forwards to the pager and is ignored before setupPager or after onDestroy.
     */
    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (pager != null)
            pager.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public final int getCurrentPage() { return pager.getCurrentItem(); }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll states are not used here.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int index) {
        try {
            // The display may not exist yet; a null lookup just skips the toggle.
            VinylDisplay display = (VinylDisplay) MiscUtils.findCachedInstance(VinylDisplay.class);
            if (display != null) {
                // Page 1 is the only page on which the display counts as visible. Selecting 0 or 2
                // calls onPageHidden.
                if (index == 1)
                    display.onPageShown();
                else
                    display.onPageHidden();
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public final void setupPager() {

        // Needs the layout holding R.id.pager to be in place already; otherwise these calls throw
        // and onCreate logs the exception.
        pager = (SwipeOutViewPager) findViewById(R.id.pager);
        pager.setDetectingPage(1);
        pager.setOnSwipeOutListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        ShowcasePagerAdapter adapter = new ShowcasePagerAdapter(fragmentManager);
        // The fragment map is set before the adapter is attached to the pager.
        adapter.fragments = new SparseArray<>();
        pagerAdapter = adapter;

        ViewRegistry.instance.register(pager);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Pages up to two positions from the current one stay created, e.g. page 2 while page 0 is
        // showing.
        pager.setOffscreenPageLimit(2);
        // Starts on page 1, which also triggers onPageSelected once the listener above is set.
        pager.setCurrentItem(1);

        PageSwipeHelper swipeHelper = new PageSwipeHelper();
        swipeHelper.pager = pager;
        pageSwipeHelper = swipeHelper;
    }

    @Override
    public final void onBackPressed() {
        try {
            if (pager != null) {
                int index = pager.getCurrentItem();

                // Example: on page 2, back goes to page 1, and a second back reaches super and the
                // default back handling. Page 0 also returns to page 1; any other index uses the
                // default.
                if (index == 0)
                    pager.setCurrentItem(index + 1);
                else if (index == 1)
                    super.onBackPressed();
                else if (index == 2)
                    pager.setCurrentItem(index - 1);
                else
                    super.onBackPressed();
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setupPager();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onDestroy() {
        // The parent's teardown, including billing, runs first here, unlike BillingBaseActivity,
        // which cleans up before calling super.
        super.onDestroy();
        try {
            // Unregisters while pager is still set, since pager is nulled just below.
            if (pagerAdapter != null) {
                ViewRegistry.instance.unregister(pager);
                pagerAdapter = null;
            }

            if (pager != null) {
                pager.setAdapter(null);
                pager = null;
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // If pager is null, the exception is logged and nothing is stored.
            int currentPage = pager.getCurrentItem();
            SharedPreferences.Editor editor = AppPreferences.prefs.edit();
            editor.putInt("Page", currentPage);
            editor.apply();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
