package app.paging;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves the main screen's pager to a page on behalf of the pages and dialogs (for example back
 * to the player page, 1, after a preset or a disc was picked). The main activity hands it out as
 * its navigator, playbackController and modeSwitcher.
 */
public final class PageSwipeHelper {
    /** The pager it moves; set by the activity once the pager is built. */
    public ViewPager pager;

    /** Shows the page at the given index; does nothing while there is no pager. */
    public void showPage(int page) {
        if (pager != null) {
            pager.setCurrentItem(page);
        }
    }

    public void select(int page) { showPage(page); }

    public void navigate(int page) { showPage(page); }

    public void setPage(int page) { showPage(page); }

    public void setMode(int page) { showPage(page); }
}
