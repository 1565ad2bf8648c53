/*
 * Wraps an ExoPlayer built with its own audio session and with VisualizerProcessor in the audio
 * sink's processor chain, and relays player events to a PlaybackService. play() arms pendingStart
 * and prepares, and the first READY state after that calls onPrepared. An ended state broadcasts
 * completion. Errors are classified and either retried through the service or end in
 * releasePlayer. Volume goes through applyVolume, either at once or as VolumeFadeTask steps posted
 * on the main-thread handler, which share fadeTask and volume; cancelPendingFade stops a fade
 * before its completion callback can run.
 */
package audio.player;

import app.assetpack.CommonUtils;
import app.playback.PlaybackService;
import app.util.ReflectionUtils;
import callbacks.PlayerCallback;
import app.logging.ErrorLogger;
import app.model.Track;
import playbackstate.PlaybackErrorType;
import app.playlist.PlaylistActions;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import java.util.AbstractCollection;

public final class ExoAudioPlayer implements Player {
    public final int audioSessionId;
    public final VisualizerProcessor visualizer;
    public final ExoPlayer player;
    public PlaybackService listener;
    /**
     * Set by play() and used up by the first READY state after it; cleared on error, stop and
     * release so a later READY does not report a stale prepare.
     */
    public boolean pendingStart;
    /**
     * Non-null only while a fade is scheduled; VolumeFadeTask clears it when the fade finishes.
     */
    public VolumeFadeTask fadeTask;
    /**
     * Last value passed to applyVolume, before clamping; a new fade starts from it.
     */
    public float volume = 0.0F;
    /**
     * The larger of the two channel volumes last given to setVolume.
     */
    public float targetVolume = 1.0F;
    /**
     * Main-looper handler on which each fade step runs.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ExoAudioPlayer(Context ctx) {
        // The string "audio" is the value of Context.AUDIO_SERVICE.
        AudioManager am = (AudioManager) ctx.getSystemService("audio");
        int id = am.generateAudioSessionId();
        this.audioSessionId = id;
        this.visualizer = new VisualizerProcessor();
        // The visualizer sits in the audio sink's processor chain, so it sees every PCM buffer.
        DefaultRenderersFactory rf = new DefaultRenderersFactory(ctx) {
            @Override
            protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams) {
                return new DefaultAudioSink.Builder(context).setAudioProcessors(new AudioProcessor[]{visualizer}).setEnableFloatOutput(enableFloatOutput).setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams).build();
            }
        };

        ExoPlayer p = new ExoPlayer.Builder(ctx, rf).build();
        this.player = p;
        p.setAudioSessionId(this.audioSessionId);
        p.addListener(new androidx.media3.common.Player.Listener() {
            @Override
            public final void onPlaybackStateChanged(int playbackState) {
                // State 3 is READY, which is also reported after seeks and rebuffering;
                // pendingStart limits onPrepared to the first READY after each play().
                if (playbackState == 3) {
                    if (ExoAudioPlayer.this.pendingStart) {
                        ExoAudioPlayer.this.pendingStart = false;
                        Player.OnPreparedListener l = ExoAudioPlayer.this.listener;
                        if (l != null) {
                            l.onPrepared(ExoAudioPlayer.this);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // State 4 broadcasts TRACK_COMPLETED, then posts a follow-up to the service 1 s
                // later, on its delayHandler, which releasing the engine clears.
                if (playbackState == 4) {
                    PlaybackService svc = ExoAudioPlayer.this.listener;
                    if (svc != null) {
                        LocalBroadcastManager.getInstance(svc).sendBroadcast(new Intent(CommonUtils.prefixName("broadcasting.TRACK_COMPLETED")));
                        svc.delayHandler.postDelayed(new ReflectionUtils(5, svc), 1000L);
                    }
                }
            }

            @Override
            public final void onPlayerError(PlaybackException error) {
                // Cleared so a READY that follows a failed attempt does not report a prepare.
                ExoAudioPlayer.this.pendingStart = false;
                PlaybackService svc = ExoAudioPlayer.this.listener;
                if (svc == null) {
                    return;
                }
                PlaybackErrorType type;
                int code = error.errorCode;
                // The listed error codes fall into three types; any other code becomes UNKNOWN.
                if (code == 2000 || code == 2005) {
                    type = PlaybackErrorType.IO;
                } else if (code == 4001 || code == 4003) {
                    type = PlaybackErrorType.DECODER_FAILED;
                } else if (code == 4005
                        || code == 3003
                        || code == 3004) {
                    type = PlaybackErrorType.SOURCE_UNSUPPORTED;
                } else {
                    type = PlaybackErrorType.UNKNOWN;
                }
                try {
                    ErrorLogger.logError(error, "Playback error: %s", type);
                    int ordinal = type.ordinal();
                    // For types at ordinals 0, 1 or 4 the service may switch to a transcoded
                    // source; when startTranscodeIfNeeded returns true, the error is not counted
                    // as a failure.
                    if ((ordinal == 0
                            || ordinal == 1
                            || ordinal == 4)
                            && svc.startTranscodeIfNeeded(PlaybackService.currentTrack, PlaybackService.lastRequestedState)) {
                        return;
                    }
                    Track t = PlaybackService.currentTrack;
                    if (t != null) {
                        t.failed = true;
                    }
                    // Failures are capped by the playlist size, at least 1. With 3 items and a
                    // count starting at 0, the first two failures retry through onTrackError and
                    // the third releases the player; with an empty playlist the first failure
                    // releases it.
                    svc.failureCount++;
                    AbstractCollection items = PlaylistActions.playlist;
                    int limit = Math.max(items != null ? items.size() : 0, 1);
                    if (svc.failureCount < limit) {
                        svc.onTrackError(PlaybackService.currentTrack, PlaybackService.lastRequestedState);
                    } else {
                        svc.releasePlayer();
                    }
                } catch (Exception ex) {
                    // Any exception while recovering also ends in releasePlayer.
                    ErrorLogger.logException(ex);
                    svc.releasePlayer();
                }
            }
        });
    }

    public final void cancelPendingFade() {
        // Removing the posted step also drops its completion callback, which then never runs; the
        // volume stays where the last step left it.
        if (this.fadeTask != null) {
            this.handler.removeCallbacks(this.fadeTask);
            this.fadeTask = null;
        }
    }

    public final void fadeVolume(float target, int durationMs, PlayerCallback onComplete) {
        cancelPendingFade();
        float from = this.volume;
        // Example: a zero duration, or a change from 0.5 to 0.5005, sets the volume at once and
        // runs onComplete before this method returns.
        if (durationMs <= 0 || Math.abs(target - from) < 0.001F) {
            applyVolume(target);
            if (onComplete != null) {
                onComplete.run();
                return;
            }
            return;
        }
        // nanoTime is monotonic, so changes to the wall clock do not affect the fade's elapsed
        // time.
        long startTime = System.nanoTime();
        VolumeFadeTask task = new VolumeFadeTask(this, startTime, durationMs, target, onComplete, from);
        this.fadeTask = task;
        // The first step runs on a later main-loop turn, not inside this call.
        this.handler.post(task);
    }

    public final void applyVolume(float v) {
        // The raw value is stored so a following fade starts from it, but ExoPlayer only receives
        // it clamped to 0..1; for example, 1.3 becomes 1.0.
        this.volume = v;
        ExoPlayer p = this.player;
        float clamped = Util.constrainValue(v, 0.0F, 1.0F);
        // Skips the call when the clamped value is already set.
        if (p.getVolume() == clamped) {
            return;
        }
        p.setVolume(clamped);
    }

    public final int getCurrentPosition() {
        long p = this.player.getCurrentPosition();
        // C.TIME_UNSET reads as position 0.
        if (p == -9223372036854775807L) {
            return 0;
        }
        return (int) p;
    }

    public final int getDuration() {
        // An unknown duration (C.TIME_UNSET) becomes 0.
        long result = this.player.getDuration();
        if (result == -9223372036854775807L) {
            return 0;
        }
        return (int) result;
    }

    public final void playOrPause() {
        ExoPlayer p = this.player;
        // Any running fade is cancelled before pausing so its completion callback cannot run
        // afterwards. The volume stays wherever that fade left it.
        if (!p.isPlaying()) {
            cancelPendingFade();
            p.setPlayWhenReady(false);
        } else {
            // Fade out first, then hand the player to the callback.
            PlayerCallback onComplete = new PlayerCallback(2, p);
            fadeVolume(0.0F, 180, onComplete);
        }
    }

    public final void play() {
        // Set before prepare so the next READY state delivers onPrepared.
        this.pendingStart = true;
        // Only an idle player is prepared: to STATE_ENDED with no media item, to STATE_BUFFERING
        // otherwise.
        this.player.prepare();
    }

    public final void stop() {
        // Both are cleared so neither a fade nor onPrepared completes after stopping, and the next
        // item loaded waits for resumePlayback instead of starting on its own.
        cancelPendingFade();
        this.pendingStart = false;
        this.player.setPlayWhenReady(false);
        this.player.stop();
        this.player.clearMediaItems();
    }

    public final void seekTo(int positionMs) {
        // Seeks in the current item.
        this.player.seekTo(positionMs);
    }

    public final void configureAudioAttributes() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build();
        // The service handles audio focus itself.
        this.player.setAudioAttributes(audioAttributes, false);
    }

    public final void setVolume(float left, float right) {
        // Both channels share one volume: left 0.3 and right 0.7 give 0.7.
        this.targetVolume = Math.max(left, right);
        // Without a running fade the value applies at once. Otherwise a 250 ms fade from the
        // current volume replaces the running one and drops that fade's completion callback.
        if (this.fadeTask == null) {
            applyVolume(this.targetVolume);
        } else {
            fadeVolume(this.targetVolume, 250, null);
        }
    }

    /** Same as getCurrentPosition. */
    public final int getPosition() {
        return getCurrentPosition();
    }

    /** Stops the player and clears its media item, so it can be loaded again. */
    public final void reset() {
        stop();
    }

    /** Frees the player; this engine cannot be used afterwards. */
    public final void release() {
        // The pending fade step is removed first because it would call into the released player.
        cancelPendingFade();
        this.pendingStart = false;
        this.player.release();
    }
}
