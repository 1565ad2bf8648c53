package app.preferences;

import app.fragments.PreferenceFragmentBase;
import app.model.SettingsCategory;
import app.playlist.MediaDataSource;

/**
 * Makes the settings page of a category. Kept in the ServiceLocator.
 */
public interface PreferenceFragmentProvider extends MediaDataSource {
    PreferenceFragmentBase createPreferenceFragment(SettingsCategory category);
}
