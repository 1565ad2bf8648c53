package app.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.SettingsCategory;
import app.playback.NowPlaying;
import app.preferences.PreferenceFragmentProvider;

import com.syterel.vinylage.R;

/**
 * The settings screen, reached from the system's app settings (APPLICATION_PREFERENCES): one
 * button for each category with content (Sound, Graphics, Service code) above the page the
 * registered PreferenceFragmentProvider gives for the category chosen; Sound first.
 */
public class SettingsActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the app's theme ("Theme"), as the main screen takes it
        NowPlaying theme = ServiceLocator.get(NowPlaying.class);
        if (theme != null && theme.getThemeId() != 0) {
            setTheme(theme.getThemeId());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.settings_sound).setOnClickListener(this);
        findViewById(R.id.settings_graphics).setOnClickListener(this);
        findViewById(R.id.settings_service_code).setOnClickListener(this);
        if (savedInstanceState == null) {
            showCategory(SettingsCategory.Sound);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.settings_sound) {
            showCategory(SettingsCategory.Sound);
        } else if (id == R.id.settings_graphics) {
            showCategory(SettingsCategory.Graphics);
        } else if (id == R.id.settings_service_code) {
            showCategory(SettingsCategory.ServiceCode);
        }
    }

    /** Puts the provider's page for the category in the content area. */
    public final void showCategory(SettingsCategory category) {
        try {
            PreferenceFragmentProvider provider = ServiceLocator.get(PreferenceFragmentProvider.class);
            Fragment page = provider != null ? provider.createPreferenceFragment(category) : null;
            if (page != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.settings_content, page).commit();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
