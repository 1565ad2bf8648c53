/*
 * Holds the static state shared by the broadcast receiver and its subscribers: the last playback
 * state received, a receiver field, a softly held context, and one listener list per broadcast
 * kind. Each list type is an Action subclass fixed to one listener interface and built with 0.
 * ServiceBroadcastReceiver reads each list's holder as an ArrayList of that interface. Every field
 * is a public static, and no synchronization is shown.
 */
package app.broadcast;

import android.content.Context;

import java.lang.ref.SoftReference;

import app.actions.Action;

import app.model.Track;

import playback.PlaybackState2;

public final class ServiceEvents {
    public static ServiceBroadcastReceiver receiver;
    /**
     * A SoftReference may be cleared by the garbage collector under memory pressure, so get() can
     * return null and readers must check it.
     */
    public static SoftReference<Context> context;
    /**
     * Last state received from a SERVICE_STATE broadcast; it is null until the first such
     * broadcast arrives.
     */
    public static PlaybackState2 state;

    /**
     * Whatever Action keeps in holder must be an ArrayList of the matching listener type, or null,
     * because the receiver casts it to that type.
     */
    public static final StateListenerList stateListeners = new StateListenerList();
    public static final SessionListenerList sessionListeners = new SessionListenerList();
    public static final TrackInfoListenerList trackInfoListeners = new TrackInfoListenerList();
    public static final PositionListenerList positionListeners = new PositionListenerList();
    public static final CompletedListenerList completedListeners = new CompletedListenerList();
    public static final ForceExitListenerList forceExitListeners = new ForceExitListenerList();

    public interface StateListener {
        /**
         * Called with the value just stored in ServiceEvents.state, which is null if the broadcast
         * carried no state extra.
         */
        void onStateChanged(PlaybackState2 state);
    }

    public interface SessionListener {
        void onSession();
    }

    public interface TrackInfoListener {
        void onTrackInfo(Track track);
    }

    public interface PositionListener {
        /**
         * The receiver drops negative positions before calling this, so trackPos is zero or more.
         */
        void onPosition(int trackPos);
    }

    public interface TrackCompletedListener {
        void onCompleted();
    }

    public interface ForceExitListener {
        void onForceExit();
    }

    /**
     * The list classes differ only in the listener type they fix on Action.
     */
    public static final class StateListenerList
            extends Action<StateListener> {
        public StateListenerList() {
            super(0);
        }
    }

    public static final class SessionListenerList
            extends Action<SessionListener> {
        public SessionListenerList() {
            super(0);
        }
    }

    public static final class TrackInfoListenerList
            extends Action<TrackInfoListener> {
        public TrackInfoListenerList() {
            super(0);
        }
    }

    public static final class PositionListenerList
            extends Action<PositionListener> {
        public PositionListenerList() {
            super(0);
        }
    }

    public static final class CompletedListenerList
            extends Action<TrackCompletedListener> {
        public CompletedListenerList() {
            super(0);
        }
    }

    public static final class ForceExitListenerList
            extends Action<ForceExitListener> {
        public ForceExitListenerList() {
            super(0);
        }
    }

}
