/*
 * A Consumer that, when called, switches one fixed provider component of the app on or off
 * according to the flag given at construction. The PackState argument is not read. The owning
 * activity is used as the Context. Failures while reading or writing the setting are logged.
 */
package app.resolve;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.activity.SplitInstallActivity;

import java.util.function.Consumer;

import app.logging.ErrorLogger;

public final class ComponentEnabler implements
        Consumer<PackState> {
    public final SplitInstallActivity owner;
    public final boolean enable;

    public ComponentEnabler(SplitInstallActivity parent, boolean enable) {
        owner = parent;
        this.enable = enable;
    }

    @Override
    public void accept(PackState info) {
        Context context = owner;
        try {
            ComponentName cn = new ComponentName(context, "com.syterel.vinylage.pack.nebula.Provider");
            PackageManager pm = context.getPackageManager();
            // This can return COMPONENT_ENABLED_STATE_DEFAULT, which differs from both explicit
            // states, so a component in its default state is always written explicitly.
            int state = pm.getComponentEnabledSetting(cn);

            // Only a component that is not already in the requested state is touched.
            if (state != (enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED)) {
                state = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

                try {
                    // DONT_KILL_APP keeps the app process alive while the component's state
                    // changes.
                    pm.setComponentEnabledSetting(cn, state, PackageManager.DONT_KILL_APP);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

}
