/*
 * Checks how the main ShowcaseActivity starts: the user agreement, then a single media-permission
 * prompt, then the system permission request and a rebuild of the screen once permission is
 * granted. firstLaunch opens a new process and launches the main intent with no permission
 * granted; prompts counts the PermissionPromptDialog fragments attached at that moment. Other
 * tests check the pager's three pages and Back between them, and the window flags that come from
 * stored settings. Each test sets the screen field itself, and the file has no teardown.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.core.ReferenceUtils;
import android.view.WindowManager;
import app.playlist.PermissionPromptDialog;
import app.prefs.PlayerSettings;
import settings.AppSettings;
import app.settings.UserAgreement;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.syterel.vinylage.testing.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen's start: agreement, media permissions, prompts, window set-up, pager (J2–J6). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {

    private AppStart screen;

    /** A first launch, no media permission yet: the screen and, a moment later, its dialogs. */
    private ShowcaseActivity firstLaunch() {
        screen = new AppStart(AppStart.newProcess());
        // The cast assumes that the main intent lands on ShowcaseActivity.
        return (ShowcaseActivity) screen.launch(AppStart.mainIntent());
    }

    private boolean shown(String text) {
        return screen.findText(text) != null;
    }

    private static long prompts(ShowcaseActivity activity) {
        // Only the fragment manager's top-level fragments are counted, so a prompt nested inside
        // another fragment would not show up here.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PermissionPromptDialog).count();
    }

    @Test
    public void theFirstLaunchAsksForTheAgreementThenOnceForThePermissions() {
        ShowcaseActivity activity = firstLaunch();
        assertTrue(shown(activity.getString(R.string.privacy_policy_title)));
        // Accepting first matters: the prompt count must stay at 0 while the agreement is open.
        assertEquals("no permission prompt before the agreement", 0, prompts(activity));

        screen.clickText("Accept");
        // The agreement is stored under UserAgreementAccepted in UserAgreement.prefs.
        assertTrue(UserAgreement.prefs.getBoolean("UserAgreementAccepted", false));
        assertEquals(1, prompts(activity));

        // Confirming the prompt issues the system request; the test expects request code 71001 and
        // passes that same code back further down.
        screen.clickText(activity.getString(android.R.string.ok));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(71001, request.requestCode);
        assertArrayEquals(AppStart.MEDIA_PERMISSIONS, request.requestedPermissions);

        // the user allows: the screen is built again and asks no more
        AppStart.grantMediaPermissions();
        // Robolectric does not answer the request itself, so the result is delivered by hand; 0 is
        // PackageManager.PERMISSION_GRANTED for each of the two entries.
        activity.onRequestPermissionsResult(71001, request.requestedPermissions, new int[] {0, 0});
        screen.settle();
        // The current activity instance is read from ReferenceUtils; it must be a new object,
        // which proves the screen was recreated.
        ShowcaseActivity rebuilt = ReferenceUtils.getShowcase();
        assertNotSame(activity, rebuilt);
        assertEquals(0, prompts(rebuilt));
        // The three pages are the queue (0), the player (1) and the effects page (2).
        assertEquals(3, rebuilt.pagerAdapter.getCount());
    }

    @Test
    public void declineClosesTheScreen() {
        ShowcaseActivity activity = firstLaunch();
        screen.clickText("Decline");
        // The default here is true, so the check passes only if a false value was actually stored.
        assertFalse(UserAgreement.prefs.getBoolean("UserAgreementAccepted", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedPermissionIsToldInAToast() {
        ShowcaseActivity activity = firstLaunch();
        screen.clickText("Accept");
        screen.clickText(activity.getString(android.R.string.ok));
        // -1 is PackageManager.PERMISSION_DENIED; the test expects two toasts in total by this
        // point.
        activity.onRequestPermissionsResult(71001, AppStart.MEDIA_PERMISSIONS, new int[] {-1, -1});
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void thePagerMovesBetweenThePagesAndTheDeckRunsOnlyOnItsOwn() {
        screen = AppStart.mainScreen();
        ShowcaseActivity activity = (ShowcaseActivity) screen.activity;
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        // The main screen opens on page 1, the player.
        assertEquals(1, activity.pager.getCurrentItem());

        screen.click("ibEffects");
        assertEquals(2, activity.pager.getCurrentItem());
        assertTrue("hidden: the deck pauses", deck.paused);
        // Back from the effects page returns to the player instead of leaving the screen.
        screen.back();
        assertEquals(1, activity.pager.getCurrentItem());
        assertFalse("shown: the deck runs", deck.paused);

        screen.click("ibVisualizer");
        assertEquals(0, activity.pager.getCurrentItem());
        screen.back();
        // The first Back goes from the queue page to the player; only the second one, made on the
        // player page, finishes the activity.
        screen.back();
        assertTrue("Back on the player page leaves", activity.isFinishing());
    }

    @Test
    public void theWindowFollowsTheFullscreenAndKeepScreenOnSettings() {
        // the settings an earlier session left
        AppStart.start();
        PlayerSettings.prefs.edit().putBoolean("Fullscreen", true).commit();
        AppSettings.prefs.edit().putBoolean("KeepScreenOn", true).commit();
        // Clearing the loaded flag forces KeepScreenOn to be read again from the preferences
        // rather than taken from a value already cached in this process.
        AppSettings.keepScreenOnLoaded = false;
        int flags = AppStart.mainScreen().activity.getWindow().getAttributes().flags;
        // Each flag is tested with its own bit mask, so one being set cannot hide the other being
        // absent.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
