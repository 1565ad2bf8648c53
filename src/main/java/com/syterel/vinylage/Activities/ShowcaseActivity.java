package com.syterel.vinylage.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syterel.vinylage.R;

import app.activity.PrivacyDialogTask;
import app.activity.PurchaseCheckCallback;
import app.activity.ShowcaseTimerTask;
import app.activity.SplitInstallActivity;
import app.assetpack.CommonUtils;
import app.billing.PurchaseManager;
import app.core.ReferenceUtils;
import app.events.PermissionUtils;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.media.MediaUtils;
import app.paging.PageSwipeHelper;
import app.playlist.PermissionPromptDialog;
import app.playback.NowPlaying;
import app.preferences.ActivityCallbacksBase;
import app.prefs.PlayerSettings;
import app.settings.UserAgreement;
import app.theme.ThemeColors;
import app.theme.ThemeDrawables;
import app.ui.ActivityHost;
import app.ui.player.VinylDisplay;
import app.util2.MiscUtils;
import app.utils.EdgeToEdgeHelper;
import app.utils.FullscreenHelper;
import listeners.Refreshable;

/**
 * The main screen, leaf of the activity chain: the three-page pager (0 visualizer, 1 player, 2
 * effects), the user agreement on the first launch, the media permission request, the rate and
 * "other apps" prompts, ads and billing. The agreement dialog and the permission request are
 * posted to the main looper a moment after the screen is created.
 */
public class ShowcaseActivity extends SplitInstallActivity
        implements ActivityHost, PurchaseManager.Callback {

    private static final long PRIVACY_DIALOG_DELAY_MS = 500L;
    private static final long PERMISSION_REQUEST_DELAY_MS = 500L;

    /** Move the pager for the pages and dialogs; all three are the activity's PageSwipeHelper. */
    public PageSwipeHelper navigator;
    public PageSwipeHelper playbackController;
    public PageSwipeHelper modeSwitcher;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme();
        // PagedShowcaseActivity.onCreate builds the pager from R.id.pager, so the content view
        // must exist before the chain's onCreate runs.
        setContentView(chooseLayout());
        super.onCreate(savedInstanceState);
        navigator = pageSwipeHelper;
        playbackController = pageSwipeHelper;
        modeSwitcher = pageSwipeHelper;
        applyWindowSettings();

        try {
            if (UserAgreement.isAccepted()) {
                startShowcase();
            } else {
                mainHandler.postDelayed(new PrivacyDialogTask(this), PRIVACY_DIALOG_DELAY_MS);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The theme's style, when the theme service is there; otherwise the manifest theme stays. */
    private void applyTheme() {
        try {
            NowPlaying nowPlaying = ServiceLocator.get(NowPlaying.class);
            if (nowPlaying != null && nowPlaying.getThemeId() != 0) {
                setTheme(nowPlaying.getThemeId());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private int chooseLayout() {
        try {
            if (PlayerSettings.prefs != null && PlayerSettings.useAlternateLayout()) {
                return R.layout.activity_main_alternate;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return R.layout.activity_main;
    }

    /**
     * Deck colours and placeholder art of the theme; fullscreen, cutout, edge-to-edge insets and
     * keep-screen-on.
     */
    private void applyWindowSettings() {
        try {
            ThemeColors.loadThemeColors(getTheme());
            ThemeDrawables.loadThemeDrawables(getTheme());
            if (PlayerSettings.prefs != null) {
                FullscreenHelper.setFullscreen(this, false);
            }
            EdgeToEdgeHelper.applyEdgeToEdge(this);
            ActivityCallbacksBase callbacks = ServiceLocator.get(ActivityCallbacksBase.class);
            if (callbacks != null) {
                callbacks.keepScreenOn(this);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The agreement is accepted: asks, a moment later, for the media permissions still missing;
     * with all of them granted, shows the prompts that are due.
     */
    public void startShowcase() {
        try {
            if (PermissionUtils.getMissingPermissions(this).length > 0) {
                // page 0 may have asked on its resume meanwhile: one prompt at a time
                ShowcaseTimerTask request = new ShowcaseTimerTask(this);
                mainHandler.postDelayed(() -> {
                    if (!isPermissionPromptOpen()) request.run();
                }, PERMISSION_REQUEST_DELAY_MS);
            } else {
                showPromptsIfDue();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A page's permission check (page 0 checks 71003 on each resume, and the pager keeps it
     * alive from the start): the agreement comes first, so before it is accepted nothing is
     * asked; nor while a permission prompt is open.
     */
    @Override
    public boolean canProceed(int requestCode, boolean showDialog) {
        boolean ask = showDialog && UserAgreement.isAccepted() && !isPermissionPromptOpen();
        return requestPermissionsIfNeeded(requestCode, ask);
    }

    private boolean isPermissionPromptOpen() {
        return getSupportFragmentManager()
                .findFragmentByTag(PermissionPromptDialog.class.getSimpleName()) != null;
    }

    /**
     * After a grant. When this activity was created before the app was initialized it is not in
     * the activity registry, so PermissionCheckActivity could not reload it: it is done here.
     */
    @Override
    public void onPermissionsGranted() {
        if (ReferenceUtils.getShowcase() != this) {
            reloadContent();
        }
    }

    /** The pages were built without the media library: the activity is built again. */
    @Override
    public void reloadContent() {
        recreate();
    }

    /** The page after the current one; nothing on the last page. */
    @Override
    public void showNext() {
        if (pager != null && pagerAdapter != null
                && pager.getCurrentItem() < pagerAdapter.getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /**
     * Brings the screen up to date after something changed outside it (a service code, a
     * purchase): the banner goes once ads are off, and the pages refresh.
     */
    public void refreshUi() {
        try {
            if (MediaUtils.isEnabled()) {
                removeBannerAd();
            }
            CommonUtils.refresh(Refreshable.class, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A swipe away from the player page starts: the deck pauses its drawing meanwhile. */
    @Override
    public void onSwipeStart() {
        try {
            VinylDisplay display = (VinylDisplay) MiscUtils.findCachedInstance(VinylDisplay.class);
            if (display != null) {
                display.onPageHidden();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The finger is up: if the player page is still the current one, the deck goes on. */
    @Override
    public void onSwipeEnd() {
        try {
            VinylDisplay display = (VinylDisplay) MiscUtils.findCachedInstance(VinylDisplay.class);
            if (display != null && pager != null && pager.getCurrentItem() == 1) {
                display.onPageShown();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Billing is connected: the purchase state is checked against the cache. */
    @Override
    public void onInitialized() {
        billingReady = true;
        new PurchaseCheckCallback(this).onInitialized();
    }

    @Override
    public void onFailed() {
        billingReady = false;
        new PurchaseCheckCallback(this).onFailed();
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
