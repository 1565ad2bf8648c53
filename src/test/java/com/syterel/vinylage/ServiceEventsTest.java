/*
 * Sends the player service's local broadcasts by hand and checks what reaches the ServiceEvents
 * listener lists and the state kept there. The first test hooks one collector list into the state,
 * track-info and position listeners, sends five broadcasts in order, and compares what arrived.
 * The second saves a track and a position, sends a NotAssigned state, and reads the service
 * intents the app starts in reply. The listener lists are static and shared, so every listener
 * added is removed in a finally block.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.assetpack.CommonUtils;
import app.broadcast.ServiceEvents;
import app.model.Track;
import app.settings.AppPreferences;
import app.types.SourceType;
import com.syterel.vinylage.testing.AppStart;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import playback.PlaybackState2;

/** J20: the service's local broadcasts reach the ServiceEvents listener lists. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServiceEventsTest {

    /**
     * Builds the intent from a short action name, which CommonUtils.prefixName turns into the
     * package name, a dot and the name, then adds the value under key; a null value leaves the
     * intent with no extra at all.
     */
    private static void send(Application app, String name, String key, Object value) {
        Intent intent = new Intent(CommonUtils.prefixName("broadcasting." + name));
        // The casts pick the putExtra overload for the value's type. Any non-null value that is
        // neither an Integer nor a Track must be a PlaybackState2, or the cast throws
        // ClassCastException.
        if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
        else if (value instanceof Track) intent.putExtra(key, (Track) value);
        else if (value != null) intent.putExtra(key, (PlaybackState2) value);
        // sendBroadcastSync runs the matching receivers before it returns, so the caller can
        // assert on their effects without idling a looper.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
    }

    @Test
    public void broadcastsReachTheListeners() {
        Application app = AppStart.start();
        // One list collects from all three listener kinds, so its order records the order of
        // deliveries across them.
        List<Object> told = new ArrayList<>();
        ServiceEvents.StateListener state = told::add;
        ServiceEvents.TrackInfoListener info = told::add;
        ServiceEvents.PositionListener position = told::add;
        ServiceEvents.stateListeners.add(state);
        ServiceEvents.trackInfoListeners.add(info);
        ServiceEvents.positionListeners.add(position);
        Track track = new Track(SourceType.MediaLibrary);
        track.title = "Side A";
        // The finally block removes the listeners even when a send throws, so they never stay in
        // the static lists for later tests.
        try {
            send(app, "SERVICE_STATE", "KEY_SERVICE_STATE", PlaybackState2.Playing);
            send(app, "TRACK_INFO", "KEY_TRACK_INFO", track);
            // A TRACK_INFO with no track extra.
            send(app, "TRACK_INFO", "KEY_TRACK_INFO", null);
            send(app, "TRACK_POSITION", "KEY_TRACK_POSITION", -1);
            send(app, "TRACK_POSITION", "KEY_TRACK_POSITION", 1200);
        } finally {
            ServiceEvents.stateListeners.remove(state);
            ServiceEvents.trackInfoListeners.remove(info);
            ServiceEvents.positionListeners.remove(position);
        }
        // a track-less TRACK_INFO and a negative position are dropped
        assertEquals(List.of(PlaybackState2.Playing, track, 1200), told);
        // The state is kept in ServiceEvents itself, and it is still Playing after the listeners
        // are gone.
        assertEquals(PlaybackState2.Playing, ServiceEvents.state);
    }

    @Test
    public void anUnassignedServiceIsGivenTheSavedTrackAgain() {
        Application app = AppStart.start();
        AppStart.agreementAccepted();
        // the service saved its track and position, as PlaybackService does
        AppPreferences.setTrackOrderId(3);
        AppPreferences.setTrackMusicId(42);
        AppPreferences.trackPosition = 1500;
        AppPreferences.trackPositionLoaded = true;
        // Drops the services started during start-up, so the next started service read below is
        // one sent in answer to the broadcast.
        shadowOf(app).clearStartedServices();

        send(app, "SERVICE_STATE", "KEY_SERVICE_STATE", PlaybackState2.NotAssigned);

        // The first service intent chooses the saved track. The music id is read with
        // getLongExtra, so the check passes only if it was put as a long; an int extra would give
        // the default -1.
        Intent choose = shadowOf(app).getNextStartedService();
        assertTrue(choose.getAction().endsWith(".CHOOSE_TRACK"));
        assertEquals(3, choose.getIntExtra("KEY_TRACK_ORDER_ID", -1));
        assertEquals(42L, choose.getLongExtra("KEY_TRACK_MUSIC_ID", -1));
        // The second one seeks, so choosing the track has to come before seeking to the saved
        // position.
        Intent seek = shadowOf(app).getNextStartedService();
        assertTrue(seek.getAction().endsWith(".SEEK_TO"));
    }
}
