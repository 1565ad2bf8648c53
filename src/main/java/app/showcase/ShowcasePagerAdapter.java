package app.showcase;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.prefs.PlayerSettings;
import app.ui.player.TurntableFragment;
import app.ui2.PlayerFragment;

/**
 * The three pages of the main screen: 0 the visualizer page, 1 the player (the turntable), 2 the
 * effects page. When PlayerSettings.isPageOrderReversed() is set, the visualizer and effects
 * pages swap places; the player stays in the middle.
 */
public final class ShowcasePagerAdapter extends FragmentPagerAdapter {
    /** The page fragments that exist now, by position. */
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public ShowcasePagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour the pager tells each page through setUserVisibleHint when it
        // becomes or stops being the shown page.
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new TurntableFragment();
        }
        // Before the app is initialized the settings are not open yet: the default order.
        boolean reversed = PlayerSettings.prefs != null && PlayerSettings.isPageOrderReversed();
        boolean effects = (position == 2) != reversed;
        return effects ? new EffectsPageFragment() : new PlayerFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (fragments != null && item instanceof Fragment) {
            fragments.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments != null) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }
}
