/*
 * Routes broadcasts from the playback service to the static listener lists in ServiceEvents.
 * onReceive strips a prefix from the action and picks one branch by the remaining short name. Each
 * branch reads its extra and calls every listener in the matching list's holder, in list order. A
 * service-state broadcast also stores the state in ServiceEvents.state. When that state is
 * NotAssigned, it restores the saved track and seek position through MediaServiceController before
 * any listener is told. Any exception is logged and swallowed rather than crashing the receiver.
 */
package app.broadcast;

import app.assetpack.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.model.Track;

import app.player.control.MediaServiceController;

import playback.PlaybackState2;

import app.locator.ServiceLocator;

import app.settings.AppPreferences;

import app.logging.ErrorLogger;

public final class ServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The action goes through CommonUtils.stripPrefix before it is compared with the short
            // names below; an action that matches none of the branches is ignored.
            String action = CommonUtils.stripPrefix(intent.getAction());

            if (action.equals("broadcasting.SERVICE_STATE")) {
                // The state is stored before the listeners run, so a listener that reads
                // ServiceEvents.state sees the new value. A broadcast without this extra stores
                // null, which skips the NotAssigned branch, and the listeners then get null.
                ServiceEvents.state = (PlaybackState2) intent.getSerializableExtra(
                        "KEY_SERVICE_STATE");

                // The service has no track yet: hand it the last saved track and position
                if (ServiceEvents.state == PlaybackState2.NotAssigned) {
                    MediaServiceController mediaController = ServiceLocator.get(
                            MediaServiceController.class);

                    // The order id is read from prefs on the first restore only and cached in
                    // AppPreferences; later broadcasts reuse the cached value. If no key is
                    // stored, the value is -1.
                    if (!AppPreferences.trackOrderIdLoaded) {
                        AppPreferences.trackOrderId = AppPreferences.prefs.getInt("TrackOrderId", -1);
                        AppPreferences.trackOrderIdLoaded = true;
                    }
                    int orderId = AppPreferences.trackOrderId;
                    long trackId = AppPreferences.savedTrackId();

                    // A -1 in either saved value means there is nothing to restore, and a null
                    // controller also skips the restore. For example, orderId 3, trackId 42 and a
                    // saved position of 0 call chooseTrack(3, 42) and do no seek.
                    if (orderId != -1 && trackId != -1 && mediaController != null) {
                        mediaController.chooseTrack(orderId, trackId);
                        int pos = AppPreferences.savedSeekPosition();

                        // Only a positive saved position is sought to; 0 or a negative value
                        // leaves the newly chosen track where chooseTrack put it.
                        if (pos > 0) {
                            mediaController.seekTo(pos);
                        }
                    }
                }

                // The holder is cast unchecked to a list of this listener type; a null holder
                // means no one is notified.
                ArrayList<ServiceEvents.StateListener> listeners =
                        (ArrayList<ServiceEvents.StateListener>) ServiceEvents.stateListeners.holder;

                if (listeners != null) {
                    for (ServiceEvents.StateListener listener : listeners) {
                        listener.onStateChanged(ServiceEvents.state);
                    }
                }
            } else if (action.equals("broadcasting.SERVICE_SESSION_ID")) {
                int id = intent.getIntExtra("KEY_SERVICE_SESSION_ID", -1);
                // Session listeners are called with no argument; the session id is not handed on
                // to them.
                ArrayList<ServiceEvents.SessionListener> listeners =
                        (ArrayList<ServiceEvents.SessionListener>) ServiceEvents.sessionListeners.holder;

                if (listeners != null) {
                    for (ServiceEvents.SessionListener listener : listeners) {
                        listener.onSession();
                    }
                }
            } else if (action.equals("broadcasting.TRACK_INFO")) {
                Track track = intent.getParcelableExtra("KEY_TRACK_INFO");

                // A TRACK_INFO broadcast without a Track extra notifies no one.
                if (track != null) {
                    ArrayList<ServiceEvents.TrackInfoListener> listeners =
                            (ArrayList<ServiceEvents.TrackInfoListener>) ServiceEvents.trackInfoListeners.holder;

                    if (listeners != null) {
                        for (ServiceEvents.TrackInfoListener listener : listeners) {
                            listener.onTrackInfo(track);
                        }
                    }
                }
            } else if (action.equals("broadcasting.TRACK_POSITION")) {
                int position = intent.getIntExtra(
                        "KEY_TRACK_POSITION", 0);

                // Negative positions are dropped. A missing extra defaults to 0, which is still
                // delivered as a real position.
                if (position >= 0) {
                    ArrayList<ServiceEvents.PositionListener> listeners =
                            (ArrayList<ServiceEvents.PositionListener>) ServiceEvents.positionListeners.holder;

                    if (listeners != null) {
                        for (ServiceEvents.PositionListener listener : listeners) {
                            listener.onPosition(position);
                        }
                    }
                }
            } else if (action.equals("broadcasting.TRACK_COMPLETED")) {
                ArrayList<ServiceEvents.TrackCompletedListener> listeners =
                        (ArrayList<ServiceEvents.TrackCompletedListener>) ServiceEvents.completedListeners.holder;

                if (listeners != null) {
                    for (ServiceEvents.TrackCompletedListener listener : listeners) {
                        listener.onCompleted();
                    }
                }
            } else if (action.equals("broadcasting.FORCE_EXIT")) {
                ArrayList<ServiceEvents.ForceExitListener> listeners =
                        (ArrayList<ServiceEvents.ForceExitListener>) ServiceEvents.forceExitListeners.holder;

                if (listeners != null) {
                    for (ServiceEvents.ForceExitListener listener : listeners) {
                        listener.onForceExit();
                    }
                }
            }
        } catch (Exception e) {
            // An exception thrown by one listener ends this broadcast's loop, so the listeners
            // after it in the list are not called.
            ErrorLogger.logException(e);
        }
    }

}
