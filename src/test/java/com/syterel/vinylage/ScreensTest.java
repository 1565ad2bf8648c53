/*
 * Robolectric tests of the main screen's prompts chosen by launch count, of the turntable deck
 * following the playback service's state, and of MiscUtils' registry of live activities and
 * fragments. launchNumber starts the app, stores a launch count so that opening the main screen is
 * the wanted launch, and notes which DialogFragment is up. It then taps button1 or presses Back
 * and closes the screen. The deck tests wait with until for ServiceEvents.state and the
 * controller's animating flag, because the animation starts and stops after the state changes.
 */
package com.syterel.vinylage;

import static com.syterel.vinylage.testing.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.assetpack.CommonUtils;
import app.broadcast.ServiceEvents;
import app.dialogs.OtherAppsDialog;
import app.playlist.ListScreenFragment;
import app.prefs.PlayerSettings;
import app.settings.AppPreferences;
import app.ui.player.TurntableFragment;
import app.util2.MiscUtils;
import com.syterel.overlays.Scenarios.RunContinuousScenario;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.FakeMediaStore;
import listeners.Refreshable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import playback.PlayState;
import playback.PlaybackState2;

/** J5, J77 and J79: the prompts on the main screen, the deck's reel, the registry of live screens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreensTest {
    /**
     * This folder holds the WAV files written for the deck tests.
     */
    @Rule
    public final TemporaryFolder temporary = new TemporaryFolder();

    /** The app is opened for the given time in a new process; the prompt shown is answered, or Back closes it. */
    private static Class<?> launchNumber(int launch, boolean accept) {
        AppStart.start();
        // The stored value is one less than the wanted launch, so opening the screen makes it that
        // launch; for example, 37 stores 36.
        AppPreferences.prefs.edit().putInt("LaunchCount", launch - 1).commit();
        AppStart screen = AppStart.mainScreen();
        screen.settle(); // the prompt comes up
        Class<?> shown = null;
        // Any DialogFragment on the manager counts, and if several are present the last one found
        // is returned.
        for (Fragment fragment : ((ShowcaseActivity) screen.activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) shown = fragment.getClass();
        }
        // When ListScreenFragment is up, its dialog must carry the rate_message text.
        if (shown == ListScreenFragment.class) {
            String rate = screen.app.getString(R.string.rate_message);
            assertNotNull(screen.findText(rate));
        }
        // button1 is the positive button, so accepting taps it. Back dismisses the prompt without
        // an answer.
        if (shown != null && accept) screen.click("button1");
        if (shown != null && !accept) screen.back();
        assertNull("the prompt closed", screen.find("button1"));
        // Back must close only the prompt, not the activity beneath it.
        assertFalse(screen.activity.isFinishing());
        screen.close();
        return shown;
    }

    @Test
    public void ratePromptEvery37thLaunchAndOtherAppsEvery26thUntilAnswered() {
        // Launch 36 shows nothing and 37 shows the rate prompt, which Back leaves unanswered, so
        // 74 shows it again. After 74 is accepted, 111 shows nothing, so the answer is remembered
        // across calls.
        assertNull(launchNumber(36, true));
        assertEquals(ListScreenFragment.class, launchNumber(37, false));
        assertEquals(ListScreenFragment.class, launchNumber(74, true));
        assertNull(launchNumber(111, true));
        // The other-apps dialog appears at 26 and, after Back, again at 52. Once 52 is accepted,
        // 78 shows nothing. At the end, Rated must be true from the accepted rate prompt.
        assertEquals(OtherAppsDialog.class, launchNumber(26, false));
        assertEquals(OtherAppsDialog.class, launchNumber(52, true));
        assertNull(launchNumber(78, true));
        assertTrue(AppPreferences.prefs.getBoolean("Rated", false));
    }

    @Test
    public void theDeckTurnsWhileTheServicePlays() throws Exception {
        long song = FakeMediaStore.install().add(FakeMediaStore.writeWav(temporary.newFile("A.wav"), 12000));
        AppStart screen = AppStart.mainScreen(song);
        ShowcaseActivity activity = (ShowcaseActivity) screen.activity;
        TurntableView deck = activity.findViewById(R.id.turntable_view);
        // the service is handed the saved track and says Paused: the deck comes to rest
        until(() -> ServiceEvents.state == PlaybackState2.Paused && !deck.controller.animating);

        screen.click("ibPlay");
        until(() -> ServiceEvents.state == PlaybackState2.Playing);
        // The reel state changes as soon as Playing is broadcast.
        assertEquals(PlayState.Play, deck.getReelState());
        // After a second of running, the controller must be animating with a RunContinuousScenario
        // among its scenarios.
        AppStart.idle(1000);
        assertTrue(deck.controller.animating);
        assertTrue(deck.controller.scenarios.exists(RunContinuousScenario.class));

        screen.click("ibPlay");
        // The pause state and the reel's Stop are set at once by the click, but the animation ends
        // later, which is why the test waits with until.
        assertEquals(PlaybackState2.Paused, ServiceEvents.state);
        assertEquals(PlayState.Stop, deck.getReelState());
        until(() -> !deck.controller.animating);
    }

    @Test
    public void aDeckAtRestKeepsItsPositionWhenItsPageIsLeft() throws Exception {
        long song = FakeMediaStore.install().add(FakeMediaStore.writeWav(temporary.newFile("A.wav"), 12000));
        AppStart screen = AppStart.mainScreen(song);
        TurntableView deck = ((ShowcaseActivity) screen.activity).findViewById(R.id.turntable_view);
        until(() -> ServiceEvents.state == PlaybackState2.Paused && !deck.controller.animating);
        // The position is read once the deck is at rest. Two seconds later and after a page switch
        // it must be unchanged.
        long position = deck.getCurrentPosition();
        screen.settle(2000);
        screen.click("ibVisualizer");
        assertEquals(position, deck.getCurrentPosition());
    }

    @Test
    public void liveScreensAreFoundRefreshedAndForgottenOnDestroy() {
        AppStart screen = AppStart.mainScreen();
        // findCachedInstance returns the live instance of a class, here the activity itself and
        // its TurntableFragment.
        assertSame(screen.activity, MiscUtils.findCachedInstance(ShowcaseActivity.class));
        TurntableFragment player = (TurntableFragment) MiscUtils.findCachedInstance(TurntableFragment.class);
        assertNotNull(player);
        assertSame(screen.activity, player.getActivity());

        // the widget stores a new shuffle mode; a refresh of the screens shows it on the player page
        CompoundButton shuffle = player.requireView().findViewById(R.id.tbShuffle);
        boolean shuffled = !PlayerSettings.isShuffleEnabled();
        // setShuffleEnabled only stores the mode, so the checkbox keeps its old state until
        // CommonUtils.refresh reaches the Refreshable screens.
        PlayerSettings.setShuffleEnabled(shuffled);
        assertEquals(!shuffled, shuffle.isChecked());
        CommonUtils.refresh(Refreshable.class, true);
        assertEquals(shuffled, shuffle.isChecked());

        // Closing destroys the activity and its fragment, and both must then be gone from the
        // registry.
        screen.close();
        assertNull(MiscUtils.findCachedInstance(ShowcaseActivity.class));
        assertNull(MiscUtils.findCachedInstance(TurntableFragment.class));
    }
}
