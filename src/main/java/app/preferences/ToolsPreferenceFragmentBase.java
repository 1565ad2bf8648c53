/*
 * Builds the tools page by loading tools_preferences, then appending three entries made in code.
 * Each entry's click calls one of the subclass's abstract methods and reports the click as
 * handled. The remove-ads entry is also kept in purchasePreference so it can be reached after v0.
 */
package app.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import app.fragments.PreferenceFragmentBase;

import com.syterel.vinylage.R;

/**
 * The tools page: reset the settings, the icon list, and the remove-ads entry
 * (purchasePreference, removed by the page once the purchase is made).
 */
public abstract class ToolsPreferenceFragmentBase extends PreferenceFragmentBase {
    /**
     * Null until v0 has run; v0 makes a new entry each time it runs.
     */
    public Preference purchasePreference;

    public abstract void showCleanupDialog();

    public abstract void showConfirmDialog(android.content.Context context);

    public abstract void restartIfActive();

    @Override
    public int getPreferencesResource() {
        return R.layout.preference_host;
    }

    @Override
    public void v0(Bundle bundle) {
        super.v0(bundle);
        addPreferencesFromResource(R.xml.tools_preferences);
        // The entries go under the "pref_screen" screen from the XML when one exists, otherwise
        // straight under the page's root preferenceScreen.
        PreferenceScreen screen = (PreferenceScreen) findPreference("pref_screen");
        if (screen == null) {
            screen = preferenceScreen;
        }
        Preference clean = new Preference(requireActivity());
        clean.setKey("btn_clean_settings");
        clean.setTitle(R.string.clean_settings_title);
        clean.setOnPreferenceClickListener(preference -> {
            // The dialog receives the preference's own context rather than the activity.
            showConfirmDialog(preference.getContext());
            return true;
        });
        screen.addPreference(clean);
        Preference icons = new Preference(requireActivity());
        icons.setKey("btn_icon_list");
        icons.setTitle(R.string.pref_tools);
        icons.setOnPreferenceClickListener(preference -> {
            showCleanupDialog();
            return true;
        });
        screen.addPreference(icons);
        // Made and added like the other two entries, but stored in the field instead of a local.
        purchasePreference = new Preference(requireActivity());
        purchasePreference.setKey("btn_remove_ads");
        purchasePreference.setTitle(R.string.menu_remove_ads);
        purchasePreference.setOnPreferenceClickListener(preference -> {
            restartIfActive();
            return true;
        });
        screen.addPreference(purchasePreference);
    }
}
