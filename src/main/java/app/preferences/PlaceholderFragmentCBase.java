package app.preferences;

import app.fragments.PreferenceFragmentBase;

import com.syterel.vinylage.R;

/**
 * Settings category page C; its entries are not in the code, so the page is empty.
 */
public abstract class PlaceholderFragmentCBase extends PreferenceFragmentBase {
    @Override
    public int getPreferencesResource() {
        return R.layout.preference_host;
    }
}
