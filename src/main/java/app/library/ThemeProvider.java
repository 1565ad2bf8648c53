/*
 * Supplies theme values for the NowPlaying interface from PlayerSettings and opens the theme
 * picker dialog. getDialogStyle maps the current Theme to a style resource. showThemePicker builds
 * the icon items, takes its dialog style from whichever NowPlaying is registered in the
 * ServiceLocator, and routes selection back to this object and the given fragment.
 */
package app.library;

import model.Theme;
import app.compat.AndroidUtils;
import dialogs.ThemePickerDialog;
import listeners.ShareSelectionListener;
import app.playback.NowPlaying;
import app.playlist.ShareDialogFragment;
import app.prefs.PlayerSettings;
import app.locator.ServiceLocator;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class ThemeProvider implements NowPlaying {
    @Override
    public final void dispose() {
    }

    @Override
    public final int getDialogStyle() {
        Theme theme = PlayerSettings.getTheme();
        if (theme == Theme.IvoryPurple) {
            return 2131951950;
        } else if (theme == Theme.GrayLime) {
            return 2131951944;
        } else if (theme == Theme.Teak) {
            return 2131952104;
        } else if (theme == Theme.Walnut) {
            return 2131952497;
        } else if (theme == Theme.Ebony) {
            return 2131951940;
        } else {
            // Themes not listed above get the same style as IvoryPurple.
            return 2131951950;
        }
    }

    @Override
    public final int getThemeId() {
        return PlayerSettings.getThemeResId(PlayerSettings.getTheme());
    }

    @Override
    public final int getTitleRes() {
        return PlayerSettings.getThemeTitleRes();
    }

    @Override
    public final void showThemePicker(FragmentManager manager, ShareDialogFragment shareDialogFragment) {
        ArrayList iconItems = AndroidUtils.buildIconItems();
        ThemePickerDialog themePickerDialog = new ThemePickerDialog();
        NowPlaying nowPlaying = (NowPlaying) ServiceLocator.get(NowPlaying.class);
        if (nowPlaying != null) {
            // Skipped when no NowPlaying is registered, so the dialog keeps its own default style.
            themePickerDialog.setDialogStyle(nowPlaying.getDialogStyle());
        }
        themePickerDialog.items = iconItems;
        // The listener holds this provider and the share fragment, so a picked item can reach
        // both.
        themePickerDialog.listener = new ShareSelectionListener(this, shareDialogFragment);
        // The class's simple name serves as the fragment tag.
        themePickerDialog.show(manager, ThemePickerDialog.class.getSimpleName());
    }
}
