package app.util;

/**
 * Points a dialog's button at the fragment that acts on it (the playlist dialog for the name
 * dialog's save buttons).
 */
public final class FragmentCallback {
    public final Object target;

    public FragmentCallback(Object target) {
        this.target = target;
    }
}
