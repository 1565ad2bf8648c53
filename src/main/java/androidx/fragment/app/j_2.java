package androidx.fragment.app;

/**
 * DialogFragment under the minified name that InputDialog extends, kept only for W0 (show), which
 * the service-code dialog of the purchase check calls and which stays as written there.
 */
public class j_2 extends DialogFragment {
    /** show(FragmentManager, String). */
    public final void W0(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
