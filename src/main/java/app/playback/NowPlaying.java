package app.playback;

import androidx.fragment.app.FragmentManager;

import app.playlist.MediaDataSource;
import app.playlist.ShareDialogFragment;

/**
 * The theme service (ThemeProvider) kept in the ServiceLocator: the dialog style, the activity
 * theme and its title, and the theme picker.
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
}
