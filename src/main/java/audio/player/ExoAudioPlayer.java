package audio.player;

import app.assetpack.CommonUtils;
import app.playback.PlaybackService;
import app.util.ReflectionUtils;
import callbacks.PlayerCallback;
import app.logging.ErrorLogger;
import app.model.Track;
import playbackstate.PlaybackErrorType;
import app.playlist.PlaylistActions;

import J1.o_2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import h0.F_2;
import h0.J_2;
import h0.p_2;
import h0.s_2;
import h0.v_2;
import h0.y_2;
import h0.z_2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import k0.k_2;
import k0.l_2;
import k0.x_2;

import o0.B_2;
import o0.V_2;
import o0.Y_2;
import o0.j_2;
import o0.r_2;
import o0.w_2;

import t7.A_2;

import v0.G_2;
import v0.t_2;

/**
 * Wraps the player with a fade-aware volume, a one-shot prepared callback and error routing to
 * PlaybackService. Fade steps run on the main looper handler.
 */
public final class ExoAudioPlayer implements Player {
    public final int audioSessionId;
    public final VisualizerProcessor visualizer;
    public final B_2 player;
    public PlaybackService listener;
    public boolean pendingStart;
    public VolumeFadeTask fadeTask;
    /**
     * volume holds the last value given to applyVolume, unclamped. targetVolume is the level last
     * asked for by setVolume.
     */
    public float volume = 0.0F;
    public float targetVolume = 1.0F;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ExoAudioPlayer(Context ctx) {
        AudioManager am = (AudioManager) ctx.getSystemService("audio");
        int id = am.generateAudioSessionId();
        this.audioSessionId = id;
        this.visualizer = new VisualizerProcessor();
        j_2 rf = new j_2(ctx) {
        };

        r_2 builder = new r_2(ctx, rf);
        A_2.i(!builder.s);
        builder.s = true;
        B_2 p = new B_2(builder);
        this.player = p;
        p.B();
        k_2 ml = p.l;
        // The session id is pushed only when it differs from the player's. With id 0 a fresh id is
        // taken instead, or -1 when no AudioManager is available. The chosen id goes to targets 1
        // and 2 and is announced as event 21.
        if (p.P != this.audioSessionId) {
            int sid;
            if (this.audioSessionId == 0) {
                if (x_2.a_5 < 21) {
                    sid = p.r(0);
                } else {
                    AudioManager am2 = (AudioManager) p.e.getSystemService("audio");
                    if (am2 == null) {
                        sid = -1;
                    } else {
                        sid = am2.generateAudioSessionId();
                    }
                }
            } else if (x_2.a_5 < 21) {
                p.r(this.audioSessionId);
                sid = id;
            } else {
                sid = id;
            }
            p.P = sid;
            p.v(1, 10, sid);
            p.v(2, 10, sid);
            ml.e(21, new w_2(sid));
        }
        ml.a(new y_2() {
            @Override
            public final void A(float value) {
            }

            @Override
            public final void C(int value) {
            }

            @Override
            public final void G(int playbackState) {
                // State 3 reports onPrepared at most once per play(). pendingStart is cleared
                // before the callback runs.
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
                // later. new Handler() binds to the calling thread's Looper, so this thread must
                // have one.
                if (playbackState == 4) {
                    PlaybackService svc = ExoAudioPlayer.this.listener;
                    if (svc != null) {
                        g0.a_2.a(svc).c(new Intent(CommonUtils.prefixName("broadcasting.TRACK_COMPLETED")));
                        new Handler().postDelayed(new ReflectionUtils(5, svc), 1000L);
                    }
                }
            }

            @Override
            public final void I(j0.b_2 cues) {
            }

            @Override
            public final void P(h0.x_2 parameters) {
            }

            @Override
            public final void R(int first, int second) {
            }

            @Override
            public final void U(h0.r_2 metadata) {
            }

            @Override
            public final void Z(F_2 event) {
            }

            @Override
            public final void a0(int reason, z_2 oldPosition, z_2 newPosition) {
            }

            @Override
            public final void b(J_2 event) {
            }

            @Override
            public final void c0(boolean flag) {
            }

            @Override
            public final void d(v_2 error) {
                // Cleared first so a failed start never reports onPrepared later.
                ExoAudioPlayer.this.pendingStart = false;
                PlaybackService svc = ExoAudioPlayer.this.listener;
                if (svc == null) {
                    return;
                }
                PlaybackErrorType type;
                int code = error.m;
                // Any code not listed here is treated as UNKNOWN.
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
                    // This depends on the declaration order of PlaybackErrorType, so reordering
                    // its constants changes which errors try transcoding. A transcode that starts
                    // ends handling here with no failure counted.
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
                    // The limit is the playlist size, at least 1. With 3 items the first two
                    // failures move on through onTrackError and the third releases the player. An
                    // empty or null list releases on the first failure.
                    svc.failureCount++;
                    AbstractCollection items = PlaylistActions.playlist;
                    int limit = Math.max(items != null ? items.size() : 0, 1);
                    if (svc.failureCount < limit) {
                        svc.onTrackError(PlaybackService.currentTrack, PlaybackService.lastRequestedState);
                    } else {
                        svc.releasePlayer();
                    }
                } catch (Exception ex) {
                    // An exception while handling the error also releases the player.
                    ErrorLogger.logException(ex);
                    svc.releasePlayer();
                }
            }

            @Override
            public final void e(int value) {
            }

            @Override
            public final void f(int value) {
            }

            @Override
            public final void j(h0.w_2 event) {
            }

            @Override
            public final void l(v_2 error) {
            }

            @Override
            public final void m(boolean flag) {
            }

            @Override
            public final void p(boolean flag) {
            }

            @Override
            public final void r(h0.b_2 attributes) {
            }

            @Override
            public final void t(List list) {
            }

            @Override
            public final void u(s_2 event) {
            }

            @Override
            public final void w(int value, boolean flag) {
            }

            @Override
            public final void y(int value, boolean flag) {
            }

            @Override
            public final void z(p_2 item, int reason) {
            }
        });
    }

    /**
     * Clearing fadeTask matters because setVolume reads it to tell whether a fade is running.
     */
    public final void cancelPendingFade() {
        if (this.fadeTask != null) {
            this.handler.removeCallbacks(this.fadeTask);
            this.fadeTask = null;
        }
    }

    /**
     * Fades from the current volume to target, then runs onComplete. Starting a fade cancels the
     * previous one, and that fade's callback never runs.
     */
    public final void fadeVolume(float target, int durationMs, PlayerCallback onComplete) {
        cancelPendingFade();
        float from = this.volume;
        // A zero or negative duration, or a change under 0.001, is applied at once, and onComplete
        // runs synchronously.
        if (durationMs <= 0 || Math.abs(target - from) < 0.001F) {
            applyVolume(target);
            if (onComplete != null) {
                onComplete.run();
                return;
            }
            return;
        }
        long startTime = System.nanoTime();
        VolumeFadeTask task = new VolumeFadeTask(this, startTime, durationMs, target, onComplete, from);
        this.fadeTask = task;
        // The first step runs later on the main looper, never inside this call.
        this.handler.post(task);
    }

    /**
     * v is stored as given, but the player gets it clamped to 0..1. For example, 1.3 is kept in
     * volume while 1.0 is applied. An unchanged clamped value returns early, so no repeat event 22
     * is sent.
     */
    public final void applyVolume(float v) {
        this.volume = v;
        B_2 p = this.player;
        p.B();
        float clamped = x_2.g(v, 0.0F, 1.0F);
        if (p.R == clamped) {
            return;
        }
        p.R = clamped;
        p.v(1, 2, p.y.e * clamped);
        p.l.e(22, new o0.v_2(clamped));
    }

    public final int getCurrentPosition() {
        long p = this.player.i();
        // Long.MIN_VALUE + 1 is returned as 0. Other values are cast to int, so positions above
        // Integer.MAX_VALUE ms (about 24.8 days) wrap.
        if (p == -9223372036854775807L) {
            return 0;
        }
        return (int) p;
    }

    public final int getDuration() {
        B_2 p = this.player;
        p.B();
        long result;
        // When p.s() is false the duration comes from the current window, and an empty timeline
        // gives the sentinel. Otherwise it comes from the period of the current media id. Either
        // sentinel becomes 0.
        if (!p.s()) {
            h0.B_2 tl = p.k();
            if (tl.p()) {
                result = -9223372036854775807L;
            } else {
                result = x_2.J(tl.m(p.h(), p.a, 0L).l);
            }
        } else {
            V_2 pi = p.Y;
            t_2.b_2 id = pi.b;
            Object uid = id.a;
            h0.B_2 timeline = pi.a;
            h0.B_2.b_2 period = p.n;
            timeline.g(uid, period);
            long durationUs = period.a(id.b, id.c);
            result = x_2.J(durationUs);
        }
        if (result == -9223372036854775807L) {
            return 0;
        }
        return (int) result;
    }

    public final void playOrPause() {
        B_2 p = this.player;
        // Any running fade is cancelled before resuming so its completion callback cannot run
        // afterwards. The volume stays wherever that fade left it.
        if (!p.a()) {
            cancelPendingFade();
            p.B();
            int state = p.o();
            int playerCommand = p.y.d(state, false);
            p.y(playerCommand, playerCommand == -1 ? 2 : 1, false);
        } else {
            // Fade out first, then hand the player to the callback.
            PlayerCallback onComplete = new PlayerCallback(2, p);
            fadeVolume(0.0F, 180, onComplete);
        }
    }

    public final void play() {
        // Set before starting so the next state 3 reports onPrepared.
        this.pendingStart = true;
        B_2 player = this.player;
        player.B();
        boolean playWhenReady = player.n();
        o0.d_2 ctrl = player.y;
        int playerCommand = ctrl.d(2, playWhenReady);
        int reason = playerCommand == -1 ? 2 : 1;
        player.y(playerCommand, reason, playWhenReady);
        V_2 playbackInfo = player.Y;
        // Only state 1 moves on, to 4 when the timeline is empty and to 2 otherwise.
        if (playbackInfo.e != 1) {
            return;
        }
        V_2 playbackInfo2 = playbackInfo.e(null);
        V_2 playbackInfo3 = playbackInfo2.f(playbackInfo2.a.p() ? 4 : 2);
        player.C++;
        player.k.t.l(29).b();
        player.z(playbackInfo3, 1, false, 5, -9223372036854775807L, -1);
    }

    public final void stop() {
        // Both are cleared so neither a fade nor onPrepared completes after stopping.
        cancelPendingFade();
        this.pendingStart = false;
        B_2 exoPlayerImpl = this.player;
        exoPlayerImpl.B();
        exoPlayerImpl.y.d(1, exoPlayerImpl.n());
        exoPlayerImpl.x(null);
        X3.J_2 of = X3.J_2.q;
        long positionUs = exoPlayerImpl.Y.s;
        new j0.b_2(of);
        B_2 exoPlayerImpl2 = this.player;
        exoPlayerImpl2.B();
        ArrayList holders = exoPlayerImpl2.o;
        int mediaSourcesSize = holders.size();
        int fromIndex = Math.min(Integer.MAX_VALUE, mediaSourcesSize);
        // An empty list ends stop here, after the calls above.
        if (mediaSourcesSize <= 0 || fromIndex == 0) {
            return;
        }
        // Remove all media items and re-resolve the playback position.
        V_2 playbackInfo2 = exoPlayerImpl2.Y;
        int oldWindowIndex = exoPlayerImpl2.m(playbackInfo2);
        long oldPositionMs = exoPlayerImpl2.e(playbackInfo2);
        int oldMediaSourceCount = holders.size();
        exoPlayerImpl2.C++;
        // Items are removed from the end so lower indices stay valid. fromIndex equals the list
        // size, so every item goes.
        for (int i = fromIndex - 1; i >= 0; i--) {
            exoPlayerImpl2.o.remove(i);
        }
        exoPlayerImpl2.G = exoPlayerImpl2.G.e(fromIndex);
        ArrayList remainingHolders = exoPlayerImpl2.o;
        G_2 shuffleOrder = exoPlayerImpl2.G;
        Y_2 playlistTimeline = new Y_2(remainingHolders, shuffleOrder);
        Pair resolvePosition;
        h0.B_2 timeline = playbackInfo2.a;
        // If either timeline is empty, the position resolves without period mapping. Losing the
        // last item gives index -1 and the unset time.
        if (timeline.p() || playlistTimeline.p()) {
            boolean becameEmpty = !timeline.p() && playlistTimeline.p();
            resolvePosition = exoPlayerImpl2.u(playlistTimeline, becameEmpty ? -1 : oldWindowIndex, becameEmpty ? -9223372036854775807L : oldPositionMs);
        } else {
            long oldPositionUs = x_2.B(oldPositionMs);
            resolvePosition = timeline.i(exoPlayerImpl2.a, exoPlayerImpl2.n, oldWindowIndex, oldPositionUs);
            Object periodUid = resolvePosition.first;
            // When the old period is missing from the new timeline, the window found by E_2.I is
            // used at its default position, or none if it returns -1.
            if (playlistTimeline.b(periodUid) == -1) {
                int resolveSubsequentPeriod = o0.E_2.I(exoPlayerImpl2.a, exoPlayerImpl2.n, 0, false, periodUid, timeline, playlistTimeline);
                if (resolveSubsequentPeriod != -1) {
                    h0.B_2.c_2 window = exoPlayerImpl2.a;
                    playlistTimeline.m(resolveSubsequentPeriod, window, 0L);
                    resolvePosition = exoPlayerImpl2.u(playlistTimeline, resolveSubsequentPeriod, x_2.J(window.k));
                } else {
                    resolvePosition = exoPlayerImpl2.u(playlistTimeline, -1, -9223372036854775807L);
                }
            }
        }
        V_2 maskTimelineAndPosition = exoPlayerImpl2.t(playbackInfo2, playlistTimeline, resolvePosition);
        int playbackState = maskTimelineAndPosition.e;
        // After every item is removed, a state other than 1 or 4 whose old window no longer exists
        // is forced to 4.
        if (playbackState != 1 && playbackState != 4 && fromIndex > 0 && fromIndex == oldMediaSourceCount && oldWindowIndex >= maskTimelineAndPosition.a.o()) {
            maskTimelineAndPosition = maskTimelineAndPosition.f(4);
        }
        G_2 newShuffleOrder = exoPlayerImpl2.G;
        exoPlayerImpl2.k.t.f(fromIndex, newShuffleOrder).b();
        exoPlayerImpl2.z(maskTimelineAndPosition, 0, !maskTimelineAndPosition.b.a.equals(exoPlayerImpl2.Y.b.a), 4, exoPlayerImpl2.j(maskTimelineAndPosition), -1);
    }

    public final void seekTo(int positionMs) {
        long nextAt = positionMs;
        B_2 exoPlayerImpl = this.player;
        int windowIndex = exoPlayerImpl.h();
        exoPlayerImpl.B();
        // An index of -1, or one past a non-empty timeline, makes the seek a no-op.
        if (windowIndex == -1) {
            return;
        }
        A_2.f(windowIndex >= 0);
        h0.B_2 timeline2 = exoPlayerImpl.Y.a;
        if (!timeline2.p() && windowIndex >= timeline2.o()) {
            return;
        }
        exoPlayerImpl.r.N();
        exoPlayerImpl.C++;
        // The seek is dropped, as logged, but an update is still posted and C has already been
        // incremented.
        if (exoPlayerImpl.s()) {
            l_2.f("ExoPlayerImpl", "seekTo ignored because an ad is playing");
            o0.E_2.d_2 pendingSeek = new o0.E_2.d_2(exoPlayerImpl.Y);
            pendingSeek.a(1);
            B_2 owner = (B_2) exoPlayerImpl.j.n;

            owner.i.j(new o_2(owner, 1, pendingSeek));
            return;
        }
        V_2 newPlaybackInfo = exoPlayerImpl.Y;
        int oldMaskingPlaybackState = newPlaybackInfo.e;

        V_2 playbackInfo;
        // State 3, or state 4 on a non-empty timeline, shows as 2 while the seek is pending.
        if (oldMaskingPlaybackState == 3 || (oldMaskingPlaybackState == 4 && !timeline2.p())) {
            playbackInfo = exoPlayerImpl.Y.f(2);
        } else {
            playbackInfo = newPlaybackInfo;
        }
        int oldMaskingWindowIndex = exoPlayerImpl.h();
        V_2 newPlaybackInfo2 = exoPlayerImpl.t(playbackInfo, timeline2, exoPlayerImpl.u(timeline2, windowIndex, nextAt));
        long positionUs = x_2.B(nextAt);
        o0.E_2 internalPlayer = exoPlayerImpl.k;
        internalPlayer.t.h(3, new o0.E_2.f_2(timeline2, windowIndex, positionUs)).b();
        exoPlayerImpl.z(newPlaybackInfo2, 0, true, 1, exoPlayerImpl.j(newPlaybackInfo2), oldMaskingWindowIndex);
    }

    public final void configureAudioAttributes() {
        h0.b_2 audioAttributes = new h0.b_2(2);
        B_2 player = this.player;
        player.B();
        // Nothing happens while player.W is set. Event 20 fires only when the attributes change.
        if (!player.W) {
            k_2 listeners = player.l;
            if (!x_2.a(player.Q, audioAttributes)) {
                player.Q = audioAttributes;
                player.v(1, 3, audioAttributes);
                listeners.c(20, new S.d_2(2, audioAttributes));
            }
            o0.d_2 focusManager = player.y;
            player.h.e(audioAttributes);
            boolean playWhenReady = player.n();
            int playerCommand = focusManager.d(player.o(), playWhenReady);
            int reason = playerCommand == -1 ? 2 : 1;
            player.y(playerCommand, reason, playWhenReady);
            listeners.b();
        }
    }

    public final void setVolume(float left, float right) {
        // Left and right collapse to the louder side, so (0.3, 0.8) gives 0.8.
        this.targetVolume = Math.max(left, right);
        // A running fade is retargeted over 250 ms. The new fade has no onComplete, so the running
        // fade's callback is dropped.
        if (this.fadeTask == null) {
            applyVolume(this.targetVolume);
        } else {
            fadeVolume(this.targetVolume, 250, null);
        }
    }
}
