package snapshot;

import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import app.model.Track;
import playback.PlaybackState2;

/**
 * The playback service state at one moment, handed to the notification and the media session.
 */
public class PlaybackSnapshot {
    /** Actions the media session offers in every state. */
    public static final long ACTIONS = PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_STOP
            | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS
            | PlaybackState.ACTION_SEEK_TO;

    public final MediaSession mediaSession;
    public final PlaybackState2 state;
    /** The current track, or null when nothing is loaded. */
    public final Track track;
    /** Position in the track in milliseconds. */
    public final long position;

    public PlaybackSnapshot(MediaSession mediaSession, PlaybackState2 state, Track track, long position) {
        this.mediaSession = mediaSession;
        this.state = state;
        this.track = track;
        this.position = position;
    }

    /**
     * A media session state with the given PlaybackState.STATE_* code and position (ms).
     */
    public static PlaybackState buildPlaybackState(int state, long position) {
        return new PlaybackState.Builder()
                .setActions(ACTIONS)
                .setState(state, position, 1.0f)
                .build();
    }

    public static PlaybackState forState(int state, long position) {
        return buildPlaybackState(state, position);
    }
}
