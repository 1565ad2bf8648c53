/*
 * Builds the service-code page in code: after the base v0 setup it creates an empty preference
 * screen, adds one entry whose click calls the subclass's showServiceCodeDialog, and installs that
 * screen as the page's screen.
 */
package app.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import app.fragments.PreferenceFragmentBase;

import com.syterel.vinylage.R;

/**
 * The service-code page (category 4): one entry that opens the service-code input.
 */
public abstract class ServiceCodeFragmentBase extends PreferenceFragmentBase {
    public abstract void showServiceCodeDialog();

    @Override
    public int getPreferencesResource() {
        return R.layout.preference_host;
    }

    @Override
    public void v0(Bundle bundle) {
        super.v0(bundle);
        PreferenceScreen screen = preferenceManager.createPreferenceScreen(requireActivity());
        Preference entry = new Preference(requireActivity());
        entry.setKey("btn_service_code");
        entry.setTitle(R.string.service_code_title);
        entry.setOnPreferenceClickListener(preference -> {
            showServiceCodeDialog();
            // Returning true reports the click as handled.
            return true;
        });
        screen.addPreference(entry);
        setPreferenceScreen(screen);
    }
}
