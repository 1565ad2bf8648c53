/*
 * Forwards reflective proxy calls to a TreeClickListener. A call named onPreferenceTreeClick with
 * exactly two arguments has them cast to the screen and the preference, and the listener's boolean
 * is returned. The proxy's Object methods are answered by identity, so a proxy equals only itself.
 */
package app.preferences;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Proxy body for PreferenceManager's hidden tree-click listener interface: forwards
 * onPreferenceTreeClick to a TreeClickListener.
 */
public final class ClickHandler implements InvocationHandler {
    public final TreeClickListener listener;

    public ClickHandler(TreeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // A call with this name but a null or different-length argument array is not forwarded; it
        // falls through to the switch and returns null from the default case.
        if ("onPreferenceTreeClick".equals(method.getName()) && args != null && args.length == 2) {
            return listener.onPreferenceTreeClick((PreferenceScreen) args[0], (Preference) args[1]);
        }
        // The Object methods of the proxy.
        switch (method.getName()) {
            case "equals":
                // Reference comparison of the proxy with the other object.
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "ClickHandler(" + listener + ")";
            default:
                return null;
        }
    }
}
