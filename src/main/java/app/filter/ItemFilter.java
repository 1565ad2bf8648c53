package app.filter;

/**
 * Tells whether a list element matches (AppUtil.removeMatchingInRange).
 */
public interface ItemFilter {
    boolean apply(Object item);
}
