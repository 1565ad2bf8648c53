package listeners;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.logging.ErrorLogger;
import app.playback.NowPlaying;
import app.playlist.ListPickerFragment;
import app.playlist.ShareDialogFragment;
import app.prefs.PlayerSettings;
import model.Theme;
import settings.AppSettings;

/**
 * A pick in the share theme picker: the picked Theme becomes the app's theme ("Theme", whose style
 * the dialogs and activities take) and the theme the share images are drawn in (the impression
 * theme), and the open share dialog is replaced by a new one with the same content, in the new
 * style, so its pages are drawn anew.
 */
public final class ShareSelectionListener implements ListPickerFragment.OnIndexSelectedListener {
    public final NowPlaying nowPlaying;
    public final ShareDialogFragment shareDialog;

    public ShareSelectionListener(NowPlaying nowPlaying, ShareDialogFragment shareDialog) {
        this.nowPlaying = nowPlaying;
        this.shareDialog = shareDialog;
    }

    @Override
    public void onIndexSelected(int index) {
        try {
            final Theme[] themes = Theme.values();
            if (index < 0 || index >= themes.length) {
                return;
            }
            PlayerSettings.setTheme(themes[index]);
            AppSettings.setImpressionTheme(PlayerSettings.getThemeResId(themes[index]));

            final ShareDialogFragment dialog = shareDialog;
            if (dialog != null && dialog.isAdded()) {
                // A fresh dialog with the same content replaces the open one.
                final FragmentManager manager = dialog.getParentFragmentManager();
                final ShareDialogFragment next = new ShareDialogFragment();
                next.helper = dialog.helper;
                next.shareTypes = dialog.shareTypes;
                next.shareRequest = dialog.shareRequest;
                if (nowPlaying != null) {
                    next.setStyle(DialogFragment.STYLE_NORMAL, nowPlaying.getThemeId());
                }
                dialog.dismiss();
                next.show(manager, dialog.getTag());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
