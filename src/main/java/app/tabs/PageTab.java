package app.tabs;

/**
 * One tab of a TabPagerAdapter's pager.
 */
public class PageTab {
}
