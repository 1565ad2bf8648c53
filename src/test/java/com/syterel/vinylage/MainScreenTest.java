package com.syterel.vinylage;

import static com.syterel.vinylage.testing.MainScreen.click;
import static com.syterel.vinylage.testing.MainScreen.clickText;
import static com.syterel.vinylage.testing.MainScreen.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.core.ReferenceUtils;
import android.view.WindowManager;
import app.playlist.PermissionPromptDialog;
import app.prefs.PlayerSettings;
import settings.AppSettings;
import app.settings.UserAgreement;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen's start: agreement, media permissions, prompts, window set-up, pager (J2–J6). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {

    /** Time passes as on a device: the main looper, the player's threads and the started services run. */
    private static void settle(long ms) {
        AppStart.idle(ms);
    }

    /** A first launch, no media permission yet: the screen and, a moment later, its dialogs. */
    private static ShowcaseActivity firstLaunch() {
        AppStart.newProcess();
        UserAgreement.prompted = false; // read from the new process's preferences
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        settle(1000);
        return activity;
    }

    private static long prompts(ShowcaseActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PermissionPromptDialog).count();
    }

    @Test
    public void theFirstLaunchAsksForTheAgreementThenOnceForThePermissions() {
        ShowcaseActivity activity = firstLaunch();
        assertNotNull(findText(activity.getString(R.string.privacy_policy_title)));
        assertEquals("no permission prompt before the agreement", 0, prompts(activity));

        clickText("Accept");
        settle(1000);
        assertTrue(UserAgreement.prefs.getBoolean("UserAgreementAccepted", false));
        assertEquals(1, prompts(activity));

        clickText(activity.getString(android.R.string.ok));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(71001, request.requestCode);
        assertArrayEquals(AppStart.MEDIA_PERMISSIONS, request.requestedPermissions);

        // the user allows: the screen is built again and asks no more
        AppStart.grantMediaPermissions();
        activity.onRequestPermissionsResult(71001, request.requestedPermissions, new int[] {0, 0});
        settle(1000);
        ShowcaseActivity rebuilt = ReferenceUtils.getShowcase();
        assertNotSame(activity, rebuilt);
        assertEquals(0, prompts(rebuilt));
        assertEquals(3, rebuilt.pagerAdapter.getCount());
    }

    @Test
    public void declineClosesTheScreen() {
        ShowcaseActivity activity = firstLaunch();
        clickText("Decline");
        assertFalse(UserAgreement.prefs.getBoolean("UserAgreementAccepted", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedPermissionIsToldInAToast() {
        ShowcaseActivity activity = firstLaunch();
        clickText("Accept");
        settle(1000);
        clickText(activity.getString(android.R.string.ok));
        activity.onRequestPermissionsResult(71001, AppStart.MEDIA_PERMISSIONS, new int[] {-1, -1});
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void thePagerMovesBetweenThePagesAndTheDeckRunsOnlyOnItsOwn() {
        ShowcaseActivity activity = MainScreen.open();
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        assertEquals(1, activity.pager.getCurrentItem());

        click(R.id.ibEffects);
        assertEquals(2, activity.pager.getCurrentItem());
        assertTrue("hidden: the deck pauses", deck.paused);
        activity.onBackPressed();
        settle(500);
        assertEquals(1, activity.pager.getCurrentItem());
        assertFalse("shown: the deck runs", deck.paused);

        click(R.id.ibVisualizer);
        assertEquals(0, activity.pager.getCurrentItem());
        activity.onBackPressed();
        settle(500);
        activity.onBackPressed();
        assertTrue("Back on the player page leaves", activity.isFinishing());
    }

    /** A returning user's launch, after the settings an earlier session left are stored. */
    private static ShowcaseActivity launchAfter(Runnable earlierSession) {
        AppStart.start();
        UserAgreement.prefs.edit().putBoolean("UserAgreementAccepted", true).commit();
        UserAgreement.prompted = false;
        earlierSession.run();
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        settle(1000);
        return activity;
    }

    @Test
    public void theWindowFollowsTheFullscreenAndKeepScreenOnSettings() {
        ShowcaseActivity activity = launchAfter(() -> {
            PlayerSettings.prefs.edit().putBoolean("Fullscreen", true).commit();
            AppSettings.prefs.edit().putBoolean("KeepScreenOn", true).commit();
            AppSettings.keepScreenOnLoaded = false;
        });
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
