/*
 * Turns service start commands into playback actions. onStartCommand first brings the foreground
 * notification up to date, then passes every intent that has an action and is not keep-alive to
 * handleIntent. handleIntent lets STOP and EXIT through at once. Other intents are queued while
 * the service is retrieving, preparing or not flagged by needsPrepare. A PLAYLIST_LOADED intent
 * replays that queue in arrival order. handleAction maps each stripped action name to a state
 * change or a local broadcast, reading state, currentTrack and engine from the parent classes.
 */
package app.playback;

import app.assetpack.CommonUtils;
import app.logging.ErrorLogger;
import app.model.Track;
import notify.service.ForegroundController;
import notify.service.ForegroundStarter;
import app.playlist.PlaylistActions;
import app.reel.PlaybackUtils;
import app.prefs.PlayerSettings;
import snapshot.PlaybackSnapshot;
import app.state.AudioFocusState;
import playback.PlaybackState2;
import i4.CoverPool;

import android.app.Service;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BasePlaybackService extends AlbumAwarePlaybackService {
    public final void handleIntent(Intent intent) {
        // Actions arrive with a name prefix, and all comparisons below use the stripped name.
        String action = CommonUtils.stripPrefix(intent.getAction());

        if (action.equals("PLAYLIST_LOADED"))
        {   //	Playlist loaded: replay the queued intents
            // needsPrepare is set before the replay, so replayed intents reach handleAction unless
            // the state is still Retrieving or Preparing.
            needsPrepare = true;
            replayPendingIntents();
            return;
        }

        // STOP and EXIT bypass the queue, so the service can be shut down while it is still
        // loading.
        if (action.equals("STOP") || action.equals("EXIT")) {
            handleAction(intent, CommonUtils.stripPrefix(intent.getAction()));
        }
        else if (
                state == PlaybackState2.Retrieving ||
                        state == PlaybackState2.Preparing ||
                        !needsPrepare
        ) {   //	Not ready yet, so add intent to list of pending intents
            // Kept in arrival order and replayed by replayPendingIntents.
            pendingIntents.offerLast(intent);
        }
        else {
            handleAction(intent, CommonUtils.stripPrefix(intent.getAction()));
        }
    }
    /**
     * A null action, or a name that no branch matches, does nothing.
     */
    public void handleAction(Intent intent, String action) {
        if (action != null)
        {   //	Get current playback status
            if (action.equals("GET_STATE")) {
                CommonUtils.broadcastServiceState(this, state);

                // Track info and position go out only in Playing or Paused, the states in which
                // the engine has a track loaded.
                if (state == PlaybackState2.Playing || state == PlaybackState2.Paused) {
                    Track cTrack = currentTrack;
                    if (cTrack != null) {
                        Intent cIntent = new Intent(CommonUtils.prefixName("broadcasting.TRACK_INFO"));
                        cIntent.putExtra("KEY_TRACK_INFO", cTrack);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(cIntent);
                        CommonUtils.broadcastTrackPosition(this, engine.getPosition());
                    }
                }
            }
            //	Get audio session ID
            else if (action.equals("GET_SESSION_ID")) {
                broadcastSessionId();
            }
            //	Get playback position
            else if (action.equals("GET_POSITION")) {
                if (state == PlaybackState2.Playing || state == PlaybackState2.Paused)
                    CommonUtils.broadcastTrackPosition(this, engine.getPosition());
            }
            //	Set shuffle parameter
            else if (action.equals("SET_SHUFFLE")) {
                // The shuffle extra, false when absent, is stored in resumeOnNextTrack, and
                // widgets are told to redraw.
                resumeOnNextTrack = intent.getBooleanExtra("KEY_SHUFFLE", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(CommonUtils.prefixName("broadcasting.INVALIDATE_WIDGET")));
            }
            //	Set repeat parameter
            else if (action.equals("SET_CONTINUOUS")) {
                intent.getBooleanExtra("KEY_CONTINUOUS", true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(CommonUtils.prefixName("broadcasting.INVALIDATE_WIDGET")));
            }
            //	Playlist changed
            else if (action.equals("PLAYLIST_UPDATED"))
            {
                // A playing or waiting service is paused before the check below decides whether to
                // restart from the first track.
                if (state == PlaybackState2.Playing || state == PlaybackState2.Waiting)
                    pause(false);

                if (state == PlaybackState2.Paused ||
                        state == PlaybackState2.Stopped ||
                        state == PlaybackState2.NotAssigned)
                {   //	Start from the first track of the playlist
                    CoverPool cPool = PlaylistActions.playlist;
                    // A null or empty playlist, or a null first entry, leaves playback as it is.
                    if (cPool != null && cPool.size() > 0) {
                        Track cTrack = cPool.get(0);
                        if (cTrack != null) {
                            currentTrack = cTrack;
                            requestAudioFocus();
                            playTrack(cTrack, PlaybackState2.Playing);
                        }
                    }
                }
            }
            //	Playing a specific track
            else if (action.equals("CHOOSE_TRACK")) {
                // Both extras default to -1 when missing.
                int orderId = intent.getIntExtra("KEY_TRACK_ORDER_ID", -1);
                long musicId = intent.getLongExtra("KEY_TRACK_MUSIC_ID", -1);

                Track track = PlaybackUtils.getTrackAt(orderId);
                currentTrack = track;
                // Plays only when the track at that order position still has the requested music
                // id, for example order 3 holding id 42. currentTrack is assigned even when the
                // ids differ.
                if (track != null && track.id == musicId) {
                    playTrack(track, PlaybackState2.Paused);
                }
            }
            //	Seeking
            else if (action.equals("SEEK_TO")) {
                // A missing position is passed on as -1.
                int position = intent.getIntExtra("KEY_TRACK_POSITION", -1);
                seekToPosition(position);
            }
            //	Resume playback
            else if (action.equals("PLAY"))
                play();
            //	Pauses playback (or resumes, if paused)
            else if (action.equals("TOGGLE_PLAYBACK")) {
                // Saved state is restored first, so the toggle decision below sees the restored
                // state.
                restoreSavedState();

                if (state == PlaybackState2.Paused ||
                        state == PlaybackState2.Stopped ||
                        state == PlaybackState2.NotAssigned) {
                    play();
                } else
                    pause(false);
            }
            else if (action.equals("PAUSE"))
                pause(false);
            else if (action.equals("PAUSE_SILENT"))
                pause(true);
            //	Stops playback
            else if (action.equals("STOP"))
                shutdown();
            //	Previous track
            else if (action.equals("PREV")) {
                if (state == PlaybackState2.Waiting)
                    pause(false);

                if (state == PlaybackState2.Playing || state == PlaybackState2.Paused) {
                    // Past position 10000 PREV restarts the current track; at or below it PREV
                    // moves back a track. For example, 12000 seeks to 0 and returns, while 4000
                    // loads the previous track.
                    if (engine.getPosition() > 10000) {   //	Far enough into the track: restart it
                        engine.seekTo(0);        //	seek to beginning of file
                        CommonUtils.broadcastTrackPosition(this, engine.getPosition());
                        CommonUtils.broadcastServiceState(this, state);
                        return;
                    } else {
                        if (state == PlaybackState2.Waiting)
                            pause(false);

                        if ((state == PlaybackState2.Playing || state == PlaybackState2.Paused)) {
                            // -1 is passed as the index when there is no current track.
                            currentTrack = PlaybackUtils.getPreviousTrack(currentTrack != null ? currentTrack.index : -1, 0);

                            if (currentTrack != null) {
                                requestAudioFocus();
                                // The current state is passed as the target state, so Playing or
                                // Paused carries over to the previous track.
                                playTrack(currentTrack, state);
                            }
                        }
                    }
                }
            }
            //	Skips track
            else if (action.equals("NEXT"))
                restoreLastTrack();
            //	Sets playback volume
            else if (action.equals("SET_VOLUME")) {
                // The volume defaults to 1 when the extra is missing.
                float volume = intent.getFloatExtra("KEY_VOLUME", 1f);
                setVolume(volume);
            }
            //	Mutes or unmutes playback
            else if (action.equals("SET_VOLUME_MUTE")) {
                boolean volume = intent.getBooleanExtra("KEY_VOLUME_MUTE", false);
                // The mute flag is applied through setDucking.
                setDucking(volume);
            }
            // audio is becoming noisy, pause the playback
            else if (action.equals("PAUSE_BECOMING_NOISY")) {
                pauseIfPlaying();
            } else if (action.equals("HEADSET_PLUGGED")) {
                // resume on headset plugin
                if (state == PlaybackState2.Paused) play();
            } else if (action.equals("EXIT")) {
                shutdown();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(CommonUtils.prefixName("broadcasting.FORCE_EXIT")));
            } else if (action.equals("RESEND_NOTIFICATION")) {
                ForegroundController notifyController = notificationController;
                if (notifyController != null && currentTrack != null)
                    notifyController.updateForeground(this, createPlaybackState());
            } else if (action.equals("REQUEST_AUDIO_FOCUS")) {
                // Acts only while playing without focus: a silent pause followed by play goes back
                // through the normal play path.
                if (state == PlaybackState2.Playing && audioFocus != AudioFocusState.Focused) {
                    pause(true);
                    play();
                }
            }
        }
    }
    @Override
    public final int onStartCommand(
            Intent intent, int _unused_flags, int _unused_startId
    ) {
        // Runs on every start command. powerManager being null, or any failure here, is logged and
        // does not stop intent handling.
        try {
            ForegroundController powerManager = notificationController;
            PlaybackSnapshot playStatus = createPlaybackState();
            if (powerManager.foreground == false) {
                // The service enters the foreground first, as Android requires of a service
                // started for the foreground, and may then leave it right away.
                ForegroundStarter.startForegroundNotification(this, playStatus);
                powerManager.foreground = true;

                // If the setting turns the notification off or it is suppressed,
                // stopForeground(true) also removes it. A paused or stopped service leaves the
                // foreground but keeps its notification.
                if (!PlayerSettings.keepNotification() || powerManager.foregroundSuppressed) {
                    stopForeground(true);
                    powerManager.foreground = false;
                } else if (playStatus.state == PlaybackState2.Paused || playStatus.state == PlaybackState2.Stopped) {
                    stopForeground(false);
                    powerManager.foreground = false;
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        // This is a separate try, so notification failures never swallow the command itself.
        try {
            if (intent != null &&
                    intent.getAction() != null &&
                    !intent.getAction().equals(CommonUtils.prefixName("KEEP_ALIVE"))) {
                handleIntent(intent);
            }
        } catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }

        // START_NOT_STICKY stops the system from restarting the service with a null intent after
        // it is killed.
        return Service.START_NOT_STICKY;
    }
    /**
     * The count is taken before the loop. Intents that handleIntent queues again during the replay
     * wait for the next replay instead of looping forever.
     */
    @Override
    public final void replayPendingIntents() {
        //	Replay the intents queued while the service was not ready
        for (int i = 0, pendingCount = pendingIntents.size(); i < pendingCount; i++)
            handleIntent(pendingIntents.pollFirst());
    }
}
