package app.playback;

import androidx.fragment.app.FragmentManager;

import app.playlist.MediaDataSource;
import app.playlist.ShareDialogFragment;

/**
 * The theme service (ThemeProvider) kept in the ServiceLocator: the dialog style, the activity
 * theme and its title, and the theme picker. The other getters are names the callers use for the
 * dialog style.
 */
public interface NowPlaying extends MediaDataSource {
    /** The style resource dialogs are shown with. */
    int getDialogStyle();

    /** The theme resource of the current theme. */
    int getThemeId();

    /** The title string resource of the current theme. */
    int getTitleRes();

    /** Opens the theme picker of the share images; a pick redraws shareDialogFragment. */
    void showThemePicker(FragmentManager manager, ShareDialogFragment shareDialogFragment);

    default int getStyleRes() {
        return getDialogStyle();
    }

    default int getDialogTheme() {
        return getDialogStyle();
    }

    default int getSource() {
        return getDialogStyle();
    }

    default int buildPolicyArgs() {
        return getDialogStyle();
    }

    default int buildDialogArgs() {
        return getDialogStyle();
    }

    default int getCurrentTracks() {
        return getDialogStyle();
    }

    default int getCurrent() {
        return getDialogStyle();
    }

    default int getCurrentItem() {
        return getDialogStyle();
    }
}
