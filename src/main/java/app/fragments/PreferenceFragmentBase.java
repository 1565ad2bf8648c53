package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import app.base.BaseFragment;

/**
 * A settings page: framework (android.preference) preferences shown in the ListView
 * (@android:id/list) of the page's layout. Adds to BaseFragment the minified names the settings
 * pages use: v0 = onCreate, and the field E = the fragment manager the page is attached to.
 */
public abstract class PreferenceFragmentBase extends BaseFragment {
    /** Request code base the PreferenceManager uses for activities started by preferences. */
    public static final int FIRST_REQUEST_CODE = 100;

    /** The fragment manager this page is attached to (set in onAttach). */
    public FragmentManager E;
    public PreferenceManager preferenceManager;
    public PreferenceScreen preferenceScreen;
    public ListView listView;

    /** The layout of the page; it must hold a ListView with the id @android:id/list. */
    public abstract int getPreferencesResource();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        E = getParentFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v0(savedInstanceState);
    }

    /** onCreate: makes the preference manager; subclasses add their preferences after super. */
    public void v0(Bundle bundle) {
        if (preferenceManager == null) {
            preferenceManager = new PreferenceManager(requireActivity(), FIRST_REQUEST_CODE);
        }
    }

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getPreferencesResource(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(android.R.id.list);
        attachPreferenceScreen();
    }

    /** onDestroyView: subclasses drop their registrations, then call super. */
    @Override
    public void x0() {
        listView = null;
        super.x0();
    }

    /** Inflates a preference XML into this page's screen (added to what is already there). */
    public void addPreferencesFromResource(int resId) {
        setPreferenceScreen(preferenceManager.inflateFromResource(requireActivity(), resId, preferenceScreen));
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        preferenceScreen = screen;
        attachPreferenceScreen();
    }

    /** The preference with this key, or null (also before any preferences were added). */
    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    /** Shows the screen in the list, once both exist. */
    public void attachPreferenceScreen() {
        if (preferenceScreen != null && listView != null) {
            preferenceScreen.bind(listView);
        }
    }
}
