package app.preferences;

import android.os.Bundle;
import android.preference.Preference;

import app.fragments.PreferenceFragmentBase;

import com.syterel.vinylage.R;

/**
 * The sound settings page (category 0): the vinyl-noise picker and the scratching checkbox.
 * Changes and clicks it does not know are refused.
 */
public abstract class SoundSettingsFragmentBase extends PreferenceFragmentBase
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    @Override
    public int getPreferencesResource() {
        return R.layout.preference_host;
    }

    @Override
    public void v0(Bundle bundle) {
        super.v0(bundle);
        addPreferencesFromResource(R.xml.sound_preferences);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
