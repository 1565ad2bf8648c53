package app.preferences;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Receives clicks on the preferences of a PreferenceManager's tree (AppUtil.setTreeClickListener).
 */
public interface TreeClickListener {
    boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference);
}
