package app.ui;

/**
 * Implemented by the main activity; helpers find the live main activity by this type
 * (MiscUtils.findCachedInstance(ActivityHost.class)). Declares what they call on it.
 */
public interface ActivityHost {

    /**
     * Returns true when no media permission is missing; otherwise asks for them (when
     * {@code showDialog} is set) and returns false. Implemented by PermissionCheckActivity.
     */
    boolean requestPermissionsIfNeeded(int requestCode, boolean showDialog);

    /** Reloads the pages after the permissions were granted. */
    void reloadContent();

    /** Moves the pager to the next page. */
    void showNext();

    default boolean isEnabled(int requestCode, boolean showDialog) { return requestPermissionsIfNeeded(requestCode, showDialog); }

    default boolean requestFeature(int requestCode, boolean showDialog) { return requestPermissionsIfNeeded(requestCode, showDialog); }

    default boolean canProceed(int requestCode, boolean showDialog) { return requestPermissionsIfNeeded(requestCode, showDialog); }
}
