/*
 * Adds a menu button and two popup menus to the player screen: an options menu and a theme menu
 * whose items read and write PlayerSettings. Both menus are built on first use by
 * updateOptionsMenu and updateThemeMenu, which also refresh their selected flags and icons from
 * the current settings. Choosing item 8 in the options menu toggles the theme-picker flag, and
 * choosing item 4 in the theme menu clears that flag and shows a tooltip anchored to the menu
 * button. bindViews registers the fragment as a purchase listener and x0 removes it, and a
 * purchase change drops the cached options menu so that the next build checks the remove-ads item
 * again.
 */
package app.ui.player;

import app.activity.BillingBaseActivity;
import app.compat.ColorResources;
import app.core.AppUtils;
import app.core.ReferenceUtils;
import app.dialogs.AudioDialogs;
import app.handlers.PlaylistCallback;
import app.handlers.PlaylistSource;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.media.MediaUtils;
import app.model.AutoPlayMode;
import app.display.ColorScheme;
import app.playback.NowPlaying;
import app.playlist.PlaylistDialog;
import app.popup2.BasePopup;
import app.popup2.PopupDelegate;
import app.popup2.PopupItem;
import app.popup.BasePopupWindow;
import app.prefs.PlayerSettings;
import graphics.BitmapRecycler;
import app.tooltip.TooltipAction;
import app.tooltip.TooltipPopup;
import app.tooltip.DismissTask;
import app.util.StringConcat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

public abstract class PlayerControlsFragment extends BasePlayerFragment
        implements BillingBaseActivity.PurchaseStateListener {

    /**
     * Options popup delegate whose actions are chosen by item id, not position, so leaving out the
     * remove-ads item does not shift any other action.
     */
    public final class OptionsMenu extends PopupDelegate {
        public OptionsMenu(Context context) {
            // The third BasePopup argument is 1 unless the theme variant of c0() is 2, the same
            // test the theme menu uses.
            BasePopupWindow p = new BasePopup(context, 0,
                    ReferenceUtils.getThemeVariant(PlayerControlsFragment.this.c0()) != 2 ? 1 : 0);
            p.addItem(new PopupItem(3, i0().getString(R.string.menu_share_what_playing),
                    BitmapRecycler.getThemeDrawable(PlayerControlsFragment.this.c0().getTheme(), R.attr.ic_share)));
            p.addItem(new PopupItem(1, i0().getString(R.string.menu_create_playlist),
                    BitmapRecycler.getThemeDrawable(PlayerControlsFragment.this.c0().getTheme(), R.attr.ic_add_black_36dp)));
            // Item 8 starts with the palette icon for the current theme variant (green accent for
            // variant 1, light green otherwise), and updateOptionsMenu later replaces it according
            // to the colour scheme.
            p.addItem(new PopupItem(8, i0().getString(R.string.menu_display_progress),
                    ColorResources.DrawableHelper.getDrawable(PlayerControlsFragment.this.f0(),
                            ReferenceUtils.getThemeVariant(PlayerControlsFragment.this.c0()) == 1 ? R.drawable.ic_palette_green_accent : R.drawable.ic_palette_light_green_accent)));
            p.addItem(new PopupItem(7, PlayerControlsFragment.this.j0(R.string.header_music_equalizer),
                    BitmapRecycler.getThemeDrawable(PlayerControlsFragment.this.c0().getTheme(), R.attr.ic_eq)));
            // The remove-ads entry is added only for non-premium users and only at construction,
            // which is why onPurchaseChanged discards the cached menu.
            if (!MediaUtils.isPremium()) {
                p.addItem(new PopupItem(4, i0().getString(R.string.menu_remove_ads),
                        BitmapRecycler.getThemeDrawable(PlayerControlsFragment.this.c0().getTheme(), R.attr.ic_remove_ads)));
            }
            p.addItem(new PopupItem(2, i0().getString(R.string.menu_exit_frozen),
                    BitmapRecycler.getThemeDrawable(PlayerControlsFragment.this.c0().getTheme(), R.attr.ic_exit_black_36dp)));
            // Looks up the pressed item by its position and dispatches on its id; any exception is
            // logged so that it does not reach the popup.
            p.onItemSelectedListener = new BasePopupWindow.OnItemSelectedListener() {
                @Override
                public final void onItemClick(BasePopupWindow popup, int position, int selectedId) {
                    try {
                        actionByPressing(popup.getItemAt(position), selectedId);
                    } catch (Exception e1) {
                        ErrorLogger.log(e1);
                    }
                }
            };
            p.setOnDismissListener(
                    new OptionsMenuCallback());
            this.presenter = p;
        }

        /**
         * Maps ids to actions: 1 creates a playlist, 2 forwards EXIT to the service, 3 shares, 4
         * removes ads, 7 opens the equalizer and 8 toggles the theme picker; any other id only
         * shows a toast with the item's label.
         */
        private void actionByPressing(PopupItem pressed, int selectedId) {
            try {
                if (selectedId == 1) {
                    actionCreatePlaylist();
                } else if (selectedId == 2) {
                    AppUtils.forwardToService("EXIT");
                } else if (selectedId == 3) {
                    getOwner().shareSong();
                } else if (selectedId == 4) {
                    actionRemoveAds();
                } else if (selectedId == 8) {
                    // Inverts the saved flag (false becomes true), then has the fragment update
                    // its optional views so the change shows immediately.
                    boolean themePickerShown = !PlayerSettings.isThemePickerShown();
                    PlayerSettings.setThemePickerShown(themePickerShown);
                    getOwner().updateOptionalViewVisibility();
                } else if (selectedId == 7) {
                    AudioDialogs.showEqualizer(getOwner().f0(), getOwner().e0());
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getOwner().f0(),
                            String.format("%s selected", new Object[]{pressed.label}),
                            0).show();
                }
            } catch (Exception e1) {
                ErrorLogger.log(e1);
            }
        }

        /**
         * Does nothing when there is no billing activity or billing is not ready yet, so a tap
         * before setup has no effect.
         */
        private void actionRemoveAds() {
            try {
                BillingBaseActivity bba = ReferenceUtils.getBillingActivity();
                if (bba != null && bba.billingReady) {
                    bba.showPurchaseDialog();
                }
            } catch (Exception e1) {
                ErrorLogger.log(e1);
            }
        }

        /**
         * Opens a PlaylistDialog backed by a new PlaylistSource. The dialog copies the NowPlaying
         * style only when that service is registered, and its callback is assigned before show.
         */
        private void actionCreatePlaylist() {
            PlaylistSource source = new PlaylistSource();
            Context context = getOwner().f0();
            FragmentManager fragmentManager = getOwner().e0();
            PlaylistDialog playlistDialog = new PlaylistDialog();
            NowPlaying nowPlaying = ServiceLocator.get(NowPlaying.class);
            if (nowPlaying != null) {
                playlistDialog.setDialogStyle(nowPlaying.getDialogStyle());
            }
            playlistDialog.callback = new PlaylistCallback(source, context, fragmentManager);
            // The dialog is tagged with its simple class name, PlaylistDialog.
            playlistDialog.show(fragmentManager, PlaylistDialog.class.getSimpleName());
        }

        /**
         * Gives the inner class's methods a short handle on the enclosing fragment.
         */
        private PlayerControlsFragment getOwner() {
            return PlayerControlsFragment.this;
        }
    }

    /**
     * Theme popup delegate: items 1 to 3 pick a colour scheme and item 4 returns to the options
     * menu.
     */
    public final class ThemeMenu extends PopupDelegate {
        public ThemeMenu(Context context) {
            BasePopupWindow p = new BasePopup(context, 0,
                    ReferenceUtils.getThemeVariant(PlayerControlsFragment.this.c0()) != 2 ? 1 : 0);
            p.addItem(new PopupItem(1, i0().getString(R.string.theme_vu_meters),
                    ColorResources.DrawableHelper.getDrawable(PlayerControlsFragment.this.f0(),
                            ReferenceUtils.getThemeVariant(PlayerControlsFragment.this.c0()) == 1 ? R.drawable.ic_palette_green_accent : R.drawable.ic_palette_light_green_accent)));
            // Both spectrum entries use the unchecked icon; updateThemeMenu marks the current
            // scheme through the selected flag instead.
            p.addItem(new PopupItem(2, i0().getString(R.string.theme_spectrum_bright),
                    ColorResources.DrawableHelper.getDrawable(PlayerControlsFragment.this.f0(),
                            R.drawable.ic_check_off_green)));
            p.addItem(new PopupItem(3, i0().getString(R.string.theme_spectrum_dark),
                    ColorResources.DrawableHelper.getDrawable(PlayerControlsFragment.this.f0(),
                            R.drawable.ic_check_off_green)));
            p.addItem(new PopupItem(4, i0().getString(R.string.menu_back),
                    BitmapRecycler.getThemeDrawable(PlayerControlsFragment.this.c0().getTheme(), R.attr.ic_exit_black_36dp)));
            p.onItemSelectedListener = new BasePopupWindow.OnItemSelectedListener() {
                @Override
                public final void onItemClick(BasePopupWindow popup, int position, int selectedId) {
                    try {
                        actionByPressing(popup.getItemAt(position), selectedId);
                    } catch (Exception e1) {
                        ErrorLogger.log(e1);
                    }
                }
            };
            p.setOnDismissListener(
                    new StringConcat(10));
            this.presenter = p;
        }

        /**
         * Writes the chosen scheme straight to PlayerSettings without touching the selected flags,
         * which are only refreshed on the next updateThemeMenu call.
         */
        private void actionByPressing(PopupItem pressed, int selectedId) {
            try {
                if (selectedId == 4) {
                    // Leave the theme picker and point the user back to the menu button
                    PlayerSettings.setThemePickerShown(false);
                    getOwner().updateOptionalViewVisibility();
                    getOwner().showOptionsPopup();
                } else if (selectedId == 1) {
                    PlayerSettings.setColorScheme(ColorScheme.VUMeters);
                } else if (selectedId == 2) {
                    PlayerSettings.setColorScheme(ColorScheme.SpectrumBright);
                } else if (selectedId == 3) {
                    PlayerSettings.setColorScheme(ColorScheme.SpectrumDark);
                } else {
                    // Unknown ids only show a short toast with the item's label.
                    Toast.makeText(getOwner().f0(),
                            String.format("%s selected", new Object[]{pressed.label}),
                            0).show();
                }
            } catch (Exception e1) {
                ErrorLogger.log(e1);
            }
        }

        private PlayerControlsFragment getOwner() {
            return PlayerControlsFragment.this;
        }
    }

    /**
     * Built on demand by updateOptionsMenu and reset to null by onPurchaseChanged, so it can be
     * null between those calls.
     */
    public OptionsMenu optionsMenu;

    /**
     * Anchor for both the options popup and the tooltip; it stays null when the layout has no
     * button_menu view.
     */
    public ImageButton menuButton;

    /**
     * Built on demand by updateThemeMenu; nothing in this class sets it back to null.
     */
    public ThemeMenu themeMenu;

    /*----  BasePlayerFragment  ---------------------------------------------*/

    @Override
    public final void onPurchaseChanged(boolean hidden) {
        // The hidden flag is not read. Dropping the menu is enough, because the next
        // updateOptionsMenu builds a new one and checks MediaUtils.isPremium again for the
        // remove-ads item.
        try {
            this.optionsMenu = null;
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    /**
     * Builds the options menu if it is missing, then refreshes items 1 and 8 from settings,
     * skipping any item that is absent. The menu is built with f0(), while the new icon uses the
     * context argument.
     */
    public final void updateOptionsMenu(Context context) {
        try {
            if (this.optionsMenu == null) {
                this.optionsMenu = new OptionsMenu(f0());
            }

            // Item 1 is marked selected whenever the auto-play mode is anything other than
            // Disabled.
            boolean enabled = (PlayerSettings.getAutoPlayMode() != AutoPlayMode.Disabled);
            PopupItem playlistOptionsItem = this.optionsMenu.getItem(1);
            if (playlistOptionsItem != null) {
                playlistOptionsItem.selected = enabled;
            }

            PopupItem progressOptionsItem = this.optionsMenu.getItem(8);
            if (progressOptionsItem != null) {
                progressOptionsItem.selected = PlayerSettings.isThemePickerShown();
                // Example: with VUMeters and theme variant 1 the icon is ic_palette_green_accent,
                // with variant 2 it is ic_palette_light_green_accent, and with either spectrum
                // scheme it is ic_check_off_green.
                progressOptionsItem.icon =
                        ColorResources.DrawableHelper.getDrawable(context,
                                PlayerSettings.getColorScheme() == ColorScheme.VUMeters
                                        ? (ReferenceUtils.getThemeVariant(c0()) == 1 ? R.drawable.ic_palette_green_accent
                                        : R.drawable.ic_palette_light_green_accent)
                                        : R.drawable.ic_check_off_green);
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        try {
            // If the layout lacks button_menu, menuButton stays null and no click listener is
            // installed.
            this.menuButton = (ImageButton) this.rootView.findViewById(R.id.button_menu);

            if (this.menuButton != null) {
                this.menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            // The menu is refreshed from the current settings on every tap. If
                            // building it threw, optionsMenu is still null, and the exception from
                            // show is logged.
                            PlayerControlsFragment.this.updateOptionsMenu(f0());
                            PlayerControlsFragment.this.optionsMenu.show(PlayerControlsFragment.this.menuButton, PlayerSettings.getPopupPosition());
                        } catch (Exception e1) {
                            ErrorLogger.log(e1);
                        }
                    }
                });
            }

            // Registers for purchase changes. x0 removes the same entry, so the two must stay
            // paired or the activity's list keeps this fragment after x0.
            BillingBaseActivity bba = ReferenceUtils.getBillingActivity();

            if (bba != null) {
                bba.purchaseListeners.add(this);
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    @Override
    public void x0() {
        try {
            // Unregisters before super.x0() runs, mirroring the add in bindViews.
            BillingBaseActivity bba = ReferenceUtils.getBillingActivity();

            if (bba != null) {
                bba.purchaseListeners.remove(this);
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }

        super.x0();
    }

    /**
     * Marks at most one of items 1 to 3 as selected, the one matching the current scheme; if the
     * scheme is none of the three, all three are cleared.
     */
    public final void updateThemeMenu() {
        try {
            if (this.themeMenu == null) {
                this.themeMenu = new ThemeMenu(f0());
            }

            boolean selected = (PlayerSettings.getColorScheme() == ColorScheme.VUMeters);
            PopupItem vuMetersItem = this.themeMenu.getItem(1);
            if (vuMetersItem != null) {
                vuMetersItem.selected = selected;
            }

            selected = (PlayerSettings.getColorScheme() == ColorScheme.SpectrumBright);
            PopupItem spectrumBrightItem = this.themeMenu.getItem(2);
            if (spectrumBrightItem != null) {
                spectrumBrightItem.selected = selected;
            }

            selected = (PlayerSettings.getColorScheme() == ColorScheme.SpectrumDark);
            PopupItem spectrumDarkItem = this.themeMenu.getItem(3);
            if (spectrumDarkItem != null) {
                spectrumDarkItem.selected = selected;
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    /**
     * Shows a tooltip on menuButton with the accent-colour hint and the same scheme-dependent icon
     * that updateOptionsMenu gives item 8.
     */
    public final void showOptionsPopup() {
        try {
            Context context = f0();
            String tipText = f0().getString(R.string.tooltip_choose_accent_color);
            Drawable icon = ColorResources.DrawableHelper.getDrawable(f0(),
                    PlayerSettings.getColorScheme() == ColorScheme.VUMeters ?
                            (ReferenceUtils.getThemeVariant(c0()) == 1 ?
                                    R.drawable.ic_palette_green_accent :
                                    R.drawable.ic_palette_light_green_accent) :
                            R.drawable.ic_check_off_green);
            TooltipPopup p = new TooltipPopup(context, 0, 0, 0);
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            p.handler = new Handler();
            p.dismissTask = new DismissTask(p);
            p.content = new TooltipAction(0, tipText, icon);
            p.scheduleAutoDismiss(context);
            p.showAnchored(this.menuButton, PlayerSettings.getPopupPosition(), null);
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }
}
