/*
 * Runs media playback as an Android service around one shared ExoPlayer-based engine, and owns the
 * media session, audio focus, foreground notification and a WAV transcoding fallback. Commands
 * arrive from media-session callbacks (forwarded as command strings), from subclasses through
 * play, pause and restoreLastTrack, and from the abstract hooks. playTrack loads a track into the
 * engine and, once the engine reports ready, onPrepared applies lastRequestedState: it either
 * starts sound through resumePlayback or pauses. Every broadcast state change goes through
 * setState2, which also records previousState. The static fields (engine, currentTrack, lastTrack,
 * lastTrackPath, the pending queues) are shared with TranscodeResultTask and other code, so they
 * outlive any one instance.
 */
package app.playback;

import app.artwork.ArtworkUris;

import app.assetpack.CommonUtils;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.model.Track;

import app.player.control.MediaServiceController;

import app.playlist.PlaylistActions;

import app.reel.PlaybackUtils;

import app.session.AudioFocusCallback;
import app.session.AudioFocusListener;
import app.session.PendingQueue;
import snapshot.PlaybackSnapshot;

import app.settings.AppPreferences;
import app.prefs.PlayerSettings;

import app.state.AudioFocusState;
import playback.PlaybackState2;

import app.tasks.DelayedCommand;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;

import audio.player.ExoAudioPlayer;
import audio.player.Player;

import com.syterel.mediaservice.HeadsetReceivers.WiredHeadsetReceiver;
import com.syterel.mediaservice.MediaPlayer.Engine.WmaTranscoder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;
import java.util.LinkedList;

import notify.service.ForegroundController;
import notify.service.ForegroundNotifier;

public abstract class PlaybackService extends Service implements Player.OnPreparedListener, AudioFocusCallback {

    /**
     * Static, so one engine serves every instance and outside callers; it is null until initPlayer
     * creates it, and set back to null by releaseEngine(true).
     */
    public static ExoAudioPlayer engine;

    public WiredHeadsetReceiver headsetReceiver;
    public MediaSession mediaSession;
    public MediaSession.Callback mediaSessionCallback;
    /**
     * Only requestAudioFocus sets Focused, so setVolume does not reach the engine until focus has
     * been granted.
     */
    public AudioFocusState audioFocus = AudioFocusState.NoFocusNoDuck;
    public AudioFocusListener audioFocusListener = null;
    public ForegroundController notificationController;

    /**
     * Static; TranscodeResultTask compares a finished transcode's track against this to decide
     * whether to play the WAV or delete it.
     */
    public static Track currentTrack;

    /**
     * Linear engine volume; onCreate derives it from the saved setting through a logarithmic
     * curve.
     */
    public float volume;
    public PlaybackState2 state;
    /**
     * State before the latest setState2 call; pause and play read it to leave Waiting.
     */
    public PlaybackState2 previousState;
    public int positionOffset = 0;
    /**
     * Counts transcode failures in a row, is reset in onPrepared, and stops the player in
     * TranscodeResultTask once it reaches the playlist size.
     */
    public int failureCount = 0;
    /**
     * Created in onCreate and nulled in onDestroy; onPrepared offers the prepared track's id when
     * resumeOnNextTrack is on.
     */
    public static PendingQueue pendingQueue;
    public static LinkedList<Intent> pendingIntents;
    /**
     * The track whose WAV transcode is cached at lastTrackPath; playTrack plays that file instead
     * of the track URI, and deletes it once a different track is played.
     */
    public static Track lastTrack;
    public static String lastTrackPath;
    /**
     * Target state for the track being prepared; playTrack sets it and onPrepared applies it.
     */
    public static PlaybackState2 lastRequestedState;
    /**
     * TranscodeTask posts its result here, so TranscodeResultTask runs on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds only the engine's delayed commands (the fade command, the track-ended follow-up), so
     * initPlayer and releaseEngine can clear it wholesale without dropping transcode results
     * posted to mainHandler.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because TranscodeResultTask clears it; while it is true startTranscodeIfNeeded
     * refuses a second job, so only one thread writes the shared cache file.
     */
    public volatile boolean transcoding;
    /**
     * Set only when initPlayer builds a new engine; resumePlayback consumes it to post a single
     * delayed command for that engine, and releaseEngine clears it.
     */
    public boolean fadeScheduled = false;
    public boolean resumeOnNextTrack;
    /**
     * While true, setState2 changes state without broadcasting; pause sets it only around its own
     * transition.
     */
    public boolean stateSuppressed;
    public boolean needsPrepare = false;
    /**
     * Set by onMediaButtonEvent; dispatchMediaCommand drops transport commands that arrive within
     * 650 ms of it.
     */
    public long lastMediaButtonTime = 0;
    /**
     * Forwards only on API 33 and up, and only when more than 650 ms have passed since the last
     * media-button event. A button handled by the headset receiver therefore is not forwarded
     * again when the session callback fires onPlay, onPause or a skip for the same press. Older
     * API levels drop every command here.
     */
    public static void dispatchMediaCommand(PlaybackService s, String command) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                long now = System.currentTimeMillis();
                if (now - s.lastMediaButtonTime > 650) {
                    // Forward command
                    app.core.AppUtils.forwardToService(command);
                    return;
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
    /**
     * ducked and volumeBeforeDuck belong to setDucking; volumeBeforeDuck keeps the volume to
     * restore when ducking ends.
     */
    public boolean ducked = false;

    public float volumeBeforeDuck = 0f;

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    /**
     * Runs in this order: state, settings and volume, then the media session (which needs the
     * subclass's getServiceName), then a foreground notification. Audio focus and headset handling
     * are set up last. Any exception is logged and leaves the later fields unset.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            state = previousState = PlaybackState2.NotAssigned;
            resumeOnNextTrack = PlayerSettings.isResumeOnNextTrack();
            PlayerSettings.load();
            volume = PlaybackUtils.logarithmicVolume(PlayerSettings.getVolume());
            setupMediaSession();
            notificationController = new ForegroundController();
            notificationController.foreground = false;
            notificationController.stopped = false;
            // The snapshot carries the NotAssigned state just set, so the service enters the
            // foreground before any track is loaded.
            final PlaybackSnapshot playbackState = createPlaybackState();
            if (!notificationController.foreground) {
                notificationController.updateForeground(PlaybackService.this, playbackState);
            }
            pendingIntents = new LinkedList<>();
            pendingQueue = new PendingQueue();

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Initialize ducking if enabled
            if (PlayerSettings.isDuckingEnabled()) {
                setDucking(true);
            }
            Context applicationContext = getApplicationContext();
            // The listener asks the application context's AudioManager for focus and routes focus
            // changes back to onAudioFocusChange through callback.
            AudioFocusListener focusListener = new AudioFocusListener();
            focusListener.audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            focusListener.callback = PlaybackService.this;
            audioFocusListener = focusListener;
            headsetReceiver = new WiredHeadsetReceiver();
            if (PlaylistActions.playlist != null) {
                needsPrepare = true;
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    @Override
    public void onDestroy() {
        // Runs the teardown in order: broadcast Stopped, free the engine and focus, release the
        // session, then clear the shared static queues and the track fields. The cached WAV file
        // is deleted so it does not outlive the service.
        try {
            setState2(PlaybackState2.Stopped);
            releaseEngine(true);
            abandonAudioFocus();
            releaseMediaSession();
            if (pendingQueue != null) {
                pendingQueue.clear();
                pendingQueue = null;
            }
            if (pendingIntents != null) {
                pendingIntents.clear();
                pendingIntents = null;
            }
            currentTrack = null;
            if (lastTrackPath != null) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    new File(lastTrackPath).delete();
                } catch (Exception ignored) {}
            }
            lastTrack = null;
            lastTrackPath = null;
            headsetReceiver = null;
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    /**
     * Shutdown sequence: persist → stop → deactivate session → cancel foreground → stop service.
     */
    public void shutdown() {
        // The position is saved only while a track is loaded; it goes into memory and into the
        // "TrackPosition" preference, and getTrackPosition and restoreSavedState read it back
        // later.
        if (state == PlaybackState2.Playing || state == PlaybackState2.Paused) {
            // Save the current position
            int position = AppPreferences.trackPosition = engine.getCurrentPosition();
            AppPreferences.trackPositionLoaded = true;
            SharedPreferences.Editor editor = AppPreferences.prefs.edit();
            editor.putInt("TrackPosition", position);
            editor.apply();
        }

        setState2(PlaybackState2.Stopped);
        releaseEngine(true);
        abandonAudioFocus();
        releaseMediaSession();
        ForegroundController controller = notificationController;
        ForegroundNotifier.notificationSequence.incrementAndGet();
        stopForeground(true);
        controller.foreground = false;
        controller.stopped = true;
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }

        stopSelf();
        // Set without a broadcast after stopSelf, so a later play() treats the service like a
        // fresh one and reloads through playTrack.
        state = PlaybackState2.NotAssigned;
    }

    /** Stops playback, releases the engine and gives up audio focus. */
    public final void releasePlayer() {
        try {
            setState2(PlaybackState2.Stopped);
            releaseEngine(true);
            abandonAudioFocus();
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    public final void requestAudioFocus() {
        // Skipped when focus is already held or before onCreate has made the listener. If the
        // request is not granted, audioFocus stays as it was.
        if (audioFocus != AudioFocusState.Focused && audioFocusListener != null) {
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioFocusListener.audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
                audioFocus = AudioFocusState.Focused;
            }
        }
    }

    @Override
    public void onPrepared(Player player) {
        if (state == PlaybackState2.Waiting) {
            pause(false);
        }

        if (currentTrack != null && resumeOnNextTrack) {
            pendingQueue.offer(currentTrack.id);
        }

        final Intent trackInfoIntent = new Intent(CommonUtils.prefixName("broadcasting.TRACK_INFO"));
        trackInfoIntent.putExtra("KEY_TRACK_INFO", currentTrack);
        LocalBroadcastManager.getInstance(this).sendBroadcast(trackInfoIntent);
        CommonUtils.broadcastTrackPosition(PlaybackService.this, 0);
        AppPreferences.setTrackMusicId(currentTrack.id);
        AppPreferences.setTrackOrderId(currentTrack.index);
        positionOffset = 0;
        failureCount = 0;

        // setState2 records the current state (Preparing, set by playTrack) as previousState.
        setState2(lastRequestedState);
        if (state == PlaybackState2.Playing) {
            notificationController.updateForeground(this, createPlaybackState());
            resumePlayback();
        } else if (state == PlaybackState2.Paused) {
            notificationController.updateForeground(this, createPlaybackState());
            releaseEngine(false);
        }
        replayPendingIntents();
    }

    @Override
    public void onAudioFocusChange(boolean transientLoss) {
        try {
            audioFocus = transientLoss ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;

            if (null != engine && engine.player.isPlaying()) {
                resumePlayback();
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    public void setVolume(float volume) {
        // The value is always stored, even when it cannot be applied yet, so resumePlayback can
        // use it once focus returns.
        this.volume = volume;
        if (audioFocus == AudioFocusState.Focused && null != engine) engine.setVolume(volume, volume);
    }

    /**
     * Resume playing of selected track, or pause it when audio focus is lost.
     */
    public void resumePlayback() {
        // With no focus and no ducking the engine is only toggled off; nothing else runs.
        if (audioFocus == AudioFocusState.NoFocusNoDuck) {
            if (engine.player.isPlaying()) engine.playOrPause();
        } else {
            if (audioFocus == AudioFocusState.NoFocusCanDuck) engine.setVolume(0.1f, 0.1f);
            else engine.setVolume(volume, volume);
            final int lastTrackPosition = AppPreferences.getTrackPosition();
            // A saved position within 10 of the track's duration restarts it. With a duration of
            // 200000 and a saved 199995, 199995 ≥ 199990, so playback seeks to 0. seekToPosition
            // acts only in Playing, Paused or Waiting.
            if (currentTrack != null && lastTrackPosition >= (currentTrack.duration - 10)) seekToPosition(0);
            if (!engine.player.isPlaying()) {
                ExoPlayer player = engine.player;
                if (!player.isPlaying()) {
                    // Output is muted before play starts and then ramped to targetVolume with a
                    // 250 duration argument, so a start never begins at full level.
                    engine.applyVolume(0f);
                    // Start playback; the service handles audio focus itself
                    player.setPlayWhenReady(true);
                }
                engine.fadeVolume(engine.targetVolume, 250, null);
            }
            if (fadeScheduled && engine != null) {
                fadeScheduled = false;
                // Posting on delayHandler lets releaseEngine and initPlayer cancel it along with
                // other engine commands.
                delayHandler.postDelayed(new DelayedCommand(engine.audioSessionId, 1, PlaybackService.this), 600);
            }
        }
    }
    /**
     * Subclass hooks: getServiceName names the media session, onPlayRequested runs before a
     * playing start, onEngineReleased runs after releaseEngine nulls the engine, and onTrackError
     * receives tracks that could not be loaded or transcoded.
     */
    public abstract String getServiceName();
    public abstract void replayPendingIntents();
    public abstract void onPlayRequested();
    public abstract void onProgress(int progress);
    public abstract void onEngineReleased();
    public abstract void onTrackError(Track track, PlaybackState2 callback);
    /**
     * Creates the engine on first use, otherwise stops the existing one.
     */
    public final void initPlayer() {
        if (engine == null) {
            engine = new ExoAudioPlayer(getApplicationContext());
            ExoPlayer player = engine.player;
            // Keep a wake lock while playing, no wifi lock
            player.setWakeMode(C.WAKE_MODE_LOCAL);
            engine.listener = this;
            // Suppress output immediately — stays at 0 until fadeVolume ramps to target
            engine.setVolume(0, 0);
            // Clears delayed commands left by an earlier engine, then arms fadeScheduled so the
            // first resumePlayback posts this engine's delayed command.
            delayHandler.removeCallbacksAndMessages(null);
            fadeScheduled = true;
            // Each new engine has its own audio session id, so listeners are told of it here; a
            // reused engine keeps its id and is only stopped.
            broadcastSessionId();
        } else {
            engine.stop();
        }
    }

    /**
     * Restores the saved track if none is set, then moves on to the next track and starts it in
     * the current state (NEXT, and the step after a track has ended).
     */
    public final void restoreLastTrack() {
        restoreSavedState();
        // A Waiting state is cleared through pause first, so the state check below sees Paused or
        // Stopped.
        if (state == PlaybackState2.Waiting) pause(false);
        if (state == PlaybackState2.Playing || state == PlaybackState2.Paused || state == PlaybackState2.NotAssigned) {
            // With no current track, -1 is passed as the current index.
            currentTrack = PlaybackUtils.getNextTrack(null != currentTrack ? currentTrack.index : -1, 0);
            if (currentTrack != null) {
                requestAudioFocus();
                // The current state is passed as the requested state, so a paused service moves on
                // to the next track and stays paused.
                playTrack(currentTrack, state);
            }
        }
    }

    public final PlaybackSnapshot createPlaybackState() {
        // Without a track or an engine, the snapshot carries a null track and position 0 rather
        // than reading the engine.
        return (null == currentTrack || null == engine) ? new PlaybackSnapshot(mediaSession, state, null, 0) : new PlaybackSnapshot(mediaSession, state, currentTrack, engine.getCurrentPosition());
    }

    public final void abandonAudioFocus() {
        if (audioFocus == AudioFocusState.Focused && audioFocusListener != null) {
            // audioFocus resets only if the system reports the release as granted; otherwise it
            // stays Focused.
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioFocusListener.audioManager.abandonAudioFocus(audioFocusListener)) {
                audioFocus = AudioFocusState.NoFocusNoDuck;
            }
        }
    }

    public final void setupMediaSession() {
        // Transport callbacks become command strings for dispatchMediaCommand. onPlay and onPause
        // both send TOGGLE_PLAYBACK, so the receiving side's own state decides the result. Seeks
        // skip that path and go straight to the MediaServiceController found through
        // ServiceLocator.
        mediaSessionCallback = new MediaSession.Callback() {
            @Override
            public void onCustomAction(String action, Bundle extras) {
                try {
                    if (action.equals("com.syterel.mediaservice.custom.action.close")) {
                        app.core.AppUtils.forwardToService("EXIT");
                    }
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                }
                super.onCustomAction(action, extras);
            }

            @Override
            public boolean onMediaButtonEvent(Intent intent) {
                try {
                    // Let the headset receiver handle the button press
                    if (headsetReceiver != null) {
                        // The timestamp is set before the receiver runs, so when
                        // super.onMediaButtonEvent then calls onPlay, onPause or a skip for the
                        // same press, dispatchMediaCommand drops it.
                        lastMediaButtonTime = System.currentTimeMillis();
                        headsetReceiver.onReceive(getApplicationContext(), intent);
                    }
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                }
                return super.onMediaButtonEvent(intent);
            }

            @Override
            public void onPause() {
                dispatchMediaCommand(PlaybackService.this, "TOGGLE_PLAYBACK");
                super.onPause();
            }

            @Override
            public void onPlay() {
                dispatchMediaCommand(PlaybackService.this, "TOGGLE_PLAYBACK");
                super.onPlay();
            }

            @Override
            public void onSeekTo(long pos) {
                super.onSeekTo(pos);
                try {
                    MediaServiceController msc = (MediaServiceController) ServiceLocator.getService(MediaServiceController.class);
                    if (msc != null) {
                        msc.seekTo((int) pos);
                    }
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                }
            }

            @Override
            public void onSkipToNext() {
                dispatchMediaCommand(PlaybackService.this, "NEXT");
                super.onSkipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                dispatchMediaCommand(PlaybackService.this, "PREV");
                super.onSkipToPrevious();
            }

            @Override
            public void onStop() {
                dispatchMediaCommand(PlaybackService.this, "STOP");
                super.onStop();
            }
        };
        // The session is given its playback state and callback before setActive, so controllers
        // never see an active session without them.
        mediaSession = new MediaSession(PlaybackService.this, getServiceName() + " session");
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setPlaybackState(PlaybackSnapshot.forState(PlaybackState.STATE_STOPPED, -1));
        mediaSession.setCallback(mediaSessionCallback);
        mediaSession.setActive(true);
    }

    /** Load the track into the engine and prepare it for the requested state. */
    public boolean playTrack(Track track, PlaybackState2 callback) {
        // A null track returns false without calling onTrackError.
        boolean ret = false;
        if (null != track) {
            try {
                lastRequestedState = callback;
                // State is forced to Stopped without a broadcast; listeners next hear of this
                // track when onPrepared applies lastRequestedState.
                state = PlaybackState2.Stopped;
                // Playing a track other than the cached one deletes its WAV file and forgets it.
                // Replaying the same track keeps the cache.
                if (null != lastTrack && lastTrack != track) {
                    if (null != lastTrackPath) {
                        try {
                            //noinspection ResultOfMethodCallIgnored
                            new File(lastTrackPath).delete();
                        } catch (Exception ignored) {}
                    }
                    lastTrack = null;
                    lastTrackPath = null;
                }

                releaseEngine(false);
                // initPlayer either creates the engine or stops the existing one so it can take a
                // new media item.
                initPlayer();

                engine.configureAudioAttributes();

                // Using a previously transcoded WAV fallback for this track
                if (null != lastTrackPath && track == lastTrack) {
                    String wavPath = lastTrackPath;
                    if (null == wavPath) {
                        track.failed = true;
                        onTrackError(track, callback);
                        return false;
                    }
                    engine.player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(wavPath))));
                }
                // Standard playback via ExoPlayer
                else {
                    Uri contentUri = track.getUri();
                    // A track without a URI falls back to its file path; with neither, it is
                    // marked failed and reported.
                    if (contentUri == null && track.path != null) {
                        contentUri = Uri.fromFile(new File(track.path));
                    }
                    if (null == contentUri) {
                        track.failed = true;
                        onTrackError(track, callback);
                        return false;
                    }
                    engine.player.setMediaItem(MediaItem.fromUri(contentUri));
                }

                // Preparing is set without a broadcast; onPrepared replaces it once the engine is
                // ready.
                state = PlaybackState2.Preparing;
                notificationController.updateForeground(this, createPlaybackState());

                if (lastRequestedState == PlaybackState2.Playing) onPlayRequested();

                engine.play();
                ret = true;
            } catch (Exception ex) {
                // Any failure while loading marks the track failed and reports it through
                // onTrackError, so the method returns false.
                if (null != track.getUri()) {
                    ErrorLogger.logErrorWithMessage(ex, "Exception caused playing song %s, musicId = %s, uri = %s", track.title, track.id, track.getUri().toString());
                } else {
                    ErrorLogger.logError(ex);
                }

                track.failed = true;
                onTrackError(track, callback);
            }
        }
        return ret;
    }

    /**
     * Start transcoding the track to WAV on a background thread if its source file exists.
     */
    public final boolean startTranscodeIfNeeded(Track track, PlaybackState2 callback) {
        // Declines when a transcode is already running, the native transcoder is not loaded, or
        // this track's WAV is already cached. A true result means a background thread is running
        // and TranscodeResultTask will finish the job on the main thread.
        if (null != track && !transcoding && WmaTranscoder.nativeLoaded && track != lastTrack) {
            String sourcePath = track.path;
            // Without a file path, a local path is resolved from the track's URI, and the source
            // must exist on disk.
            if (TextUtils.isEmpty(sourcePath)) sourcePath = ArtworkUris.resolveLocalPath(getApplicationContext(), track.getUri(), true, null);
            if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                // Every transcode writes the same cache file, which the transcoding flag keeps to
                // one writer at a time.
                String wavPath = new File(getCacheDir(), "wma_fallback.wav").getAbsolutePath();
                transcoding = true;
                ErrorLogger.logger.info("Transcoding unsupported track to WAV: %s", track.title);
                new Thread(new TranscodeTask(this, sourcePath, wavPath, track, callback)).start();
                return true;
            }
        }
        return false;
    }

    /**
     * Pause when playing or waiting.
     */
    public void pauseIfPlaying() {
        if (state == PlaybackState2.Playing || state == PlaybackState2.Waiting) {
            pause(false);
        }
    }

    /** Clear the player. */
    public void releaseEngine(boolean stopClient) {
        // Does nothing unless stopClient is true and an engine exists. Delayed commands are
        // cancelled first, so none run against a released player. Then the engine is stopped and
        // released, the release is logged, the static engine is nulled and subclasses are told
        // through onEngineReleased.
        if (stopClient && null != engine) {
            delayHandler.removeCallbacksAndMessages(null);
            fadeScheduled = false;
            engine.stop();
            ExoAudioPlayer released = engine;
            released.release();
            // Log the release of the underlying player
            ExoPlayer player = released.player;
            // Builds a release log line in the same shape as ExoPlayer's own, with the player's
            // identity hash in hex, the device info and the registered library modules.
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.4.1] [")
                    .append(Util.DEVICE_DEBUG_INFO).append("] [");
            String libraryInfo;
            synchronized (MediaLibraryInfo.class) {
                libraryInfo = MediaLibraryInfo.registeredModules();
            }
            Log.i("ExoPlayerImpl", builder.append(libraryInfo).append("]").toString());
            engine = null;
            onEngineReleased();
        }
    }

    public final void releaseMediaSession() {
        if (mediaSession != null) {
            try {
                // Controllers are shown STATE_NONE and empty metadata before the session goes
                // inactive. The field is nulled even when release throws, so the session is never
                // released twice.
                mediaSession.setPlaybackState(new PlaybackState.Builder()
                        .setState(PlaybackState.STATE_NONE, 0L, 0.0f)
                        .build());
                mediaSession.setMetadata(null);
                mediaSession.setActive(false);
                mediaSession.release();
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
            mediaSession = null;
        }
    }

    /** Seek to a specified position on current track. */
    public boolean seekToPosition(int targetPosition) {
        // Targets under 10000 become 0: 7500 seeks to 0, while 12000 stays 12000.
        if (targetPosition < 10000) targetPosition = 0;
        // Returns true whenever the state allows a seek, even when the engine is already at the
        // target and nothing is done.
        boolean ret = (state == PlaybackState2.Playing || state == PlaybackState2.Paused || state == PlaybackState2.Waiting);
        if (ret) {
            final int position = engine.getCurrentPosition();
            if (position != targetPosition) {
                engine.seekTo(targetPosition);
                // The position is read back after seekTo, so the broadcast shows where the engine
                // actually landed.
                CommonUtils.broadcastTrackPosition(this, engine.getCurrentPosition());
                notificationController.updateForeground(this, createPlaybackState());
            }
        }
        return ret;
    }

    public final void setDucking(boolean enable) {
        // Repeated calls with the same value do nothing, so a second enable cannot overwrite the
        // saved volume with 0. From a volume of 0.8, enable gives volume 0 and volumeBeforeDuck
        // 0.8, and disable sets 0.8 again.
        if (enable) {
            if (!ducked) {
                ducked = true;
                volumeBeforeDuck = volume;
                setVolume(0.0f);
            }
        } else {
            if (ducked) {
                setVolume(volumeBeforeDuck);
                ducked = false;
            }
        }
    }

    public void pause(boolean suppressed) {
        // Leaving Waiting returns to Paused if that was the state before it, otherwise to Stopped.
        // Playing saves the position and pauses the engine. Every other state is left as it is.
        if (state == PlaybackState2.Waiting) {
            if (previousState == PlaybackState2.Paused) setState2(PlaybackState2.Paused);
            else setState2(PlaybackState2.Stopped);
            notificationController.updateForeground(this, createPlaybackState());
        } else if (state == PlaybackState2.Playing) {
            // Save the current position
            int position = AppPreferences.trackPosition = engine.getCurrentPosition();
            AppPreferences.trackPositionLoaded = true;
            SharedPreferences.Editor editor = AppPreferences.prefs.edit();
            editor.putInt("TrackPosition", position);
            editor.apply();
            // A suppressed pause changes state without a broadcast; the flag is cleared right
            // after, so only this transition is silent.
            stateSuppressed = suppressed;
            setState2(PlaybackState2.Paused);
            stateSuppressed = false;
            // playOrPause toggles the engine, which is still playing here, so it stops.
            engine.playOrPause();
            final PlaybackSnapshot playbackState = createPlaybackState();
            notificationController.updateForeground(this, playbackState);

            releaseEngine(false);
        }
    }

    public final void play() {
        // Waiting is undone without a broadcast, so the checks below act on the state that came
        // before it.
        if (state == PlaybackState2.Waiting) {
            state = previousState;
        }
        // From Stopped or NotAssigned the current track is loaded again through playTrack; a null
        // current track makes that call return false. Paused resumes in place. Playing and
        // Preparing are left as they are.
        if (state == PlaybackState2.Stopped || state == PlaybackState2.NotAssigned) {
            requestAudioFocus();
            onPlayRequested();
            playTrack(currentTrack, PlaybackState2.Playing);
        } else if (state == PlaybackState2.Paused) {
            requestAudioFocus();
            onPlayRequested();
            setState2(PlaybackState2.Playing);
            notificationController.updateForeground(this, createPlaybackState());
            resumePlayback();
        }
    }

    /** Broadcasts the engine's audio session id. */
    public final void broadcastSessionId() {
        if (null != engine) {
            Intent serviceSessionIdNotification = new Intent(CommonUtils.prefixName("broadcasting.SERVICE_SESSION_ID"));
            serviceSessionIdNotification.putExtra("KEY_SERVICE_SESSION_ID", engine.audioSessionId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(serviceSessionIdNotification);
        }
    }

    public final void setState2(PlaybackState2 state) {
        // previousState is always overwritten, even when the new state equals the old one.
        previousState = this.state;
        this.state = state;
        if (!stateSuppressed) {
            CommonUtils.broadcastServiceState(PlaybackService.this, state);
        }
    }

    public final void restoreSavedState() {
        // Runs only when a playlist is loaded and no track is current. The saved order index is
        // read from preferences once, defaulting to -1. A track is restored only when both the
        // order index and the music id are not -1.
        if (PlaylistActions.playlist != null && currentTrack == null) {
            if (!AppPreferences.trackOrderIdLoaded) {
                AppPreferences.trackOrderId = AppPreferences.prefs.getInt("TrackOrderId", -1);
                AppPreferences.trackOrderIdLoaded = true;
            }
            int trackOrderIndex = AppPreferences.trackOrderId;
            long trackMusicId = AppPreferences.getTrackMusicId();
            if (trackOrderIndex != -1 && trackMusicId != -1) {
                currentTrack = PlaybackUtils.getTrackAt(trackOrderIndex);
                if (currentTrack != null) {
                    int position = AppPreferences.getTrackPosition();
                    // seekToPosition does nothing unless the state is Playing, Paused or Waiting.
                    if (position > 0) seekToPosition(position);
                }
            }
        }
    }

}
