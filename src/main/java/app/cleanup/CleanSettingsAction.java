package app.cleanup;

import android.content.Context;

import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.playlist.DialogCallbacks;
import app.preferences.ActivityCallbacksBase;
import app.prefs.PlayerSettings;
import app.settings.ToolsPreferenceFragment;

/**
 * "Reset settings" confirmed: every setting goes back to its default, then the activity is
 * recreated so the screens show the defaults.
 */
public final class CleanSettingsAction implements DialogCallbacks.DismissListener {
    public final ToolsPreferenceFragment fragment;
    public final Context context;

    public CleanSettingsAction(ToolsPreferenceFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onDismiss() {
        try {
            PlayerSettings.resetToDefaults();
            final ActivityCallbacksBase callbacks = ServiceLocator.get(ActivityCallbacksBase.class);
            if (callbacks != null) {
                callbacks.recreateActivity(fragment.getActivity());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
