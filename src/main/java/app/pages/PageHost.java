package app.pages;

/**
 * A screen that shows its content as pages of a pager.
 */
public interface PageHost {
    /** Index of the page shown now. */
    int getCurrentPage();
}
