package com.syterel.vinylage.MediaPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.syterel.vinylage.App;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.assetpack.CommonUtils;
import app.core.ServiceGate;
import app.logging.ErrorLogger;
import app.playback.WifiLockPlaybackService;
import app.player.media.NoiseMode;
import app.player.media.NoisePlayer;
import app.settings.AppPreferences;
import playback.PlaybackState2;

/**
 * The app's playback service (declared in the manifest, a mediaPlayback foreground service). On
 * top of the service chain it listens for headset plug / becoming-noisy events, switches the
 * loudness effect (SET_LOUDNESS) and plays the vinyl crackle (NoisePlayer) along with the track.
 */
public final class MediaPlayerService extends WifiLockPlaybackService {
    /** The noise asset length; the ending noise covers the last this many ms of a track. */
    private static final int NOISE_SIZE_MS = 14000;

    public final NoisePlayer noisePlayer = new NoisePlayer();
    public boolean headsetReceiverRegistered;
    /**
     * The saved track (music id) that the app restores in answer to the first NotAssigned, until
     * that CHOOSE_TRACK comes; else -1.
     */
    public long restoreId = -1;
    /** The restore seeks as well: its seek goes with its track. */
    public boolean restoreSeek;

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            noisePlayer.context = getApplicationContext();
            noisePlayer.assets = getAssets();
            // The crackle follows the track volume, scaled by the noise level.
            noisePlayer.setVolume(volume);
            if (headsetReceiver != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
                filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                // System broadcasts only: nothing from other apps is needed.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(headsetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(headsetReceiver, filter);
                }
                headsetReceiverRegistered = true;
            }
            // The first state, NotAssigned: the app answers at once with the saved track and
            // position (ServiceBroadcastReceiver), as it does to every NotAssigned. They come after
            // the commands already given, and only a service that still has no track takes them.
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent(
                    CommonUtils.prefixName("broadcasting.SERVICE_STATE")).putExtra("KEY_SERVICE_STATE", state));
            restoreId = ServiceGate.isEnabled() ? AppPreferences.savedTrackId() : -1;
            restoreSeek = restoreId != -1 && AppPreferences.savedSeekPosition() > 0;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            if (headsetReceiverRegistered && headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
            }
            headsetReceiverRegistered = false;
            noisePlayer.dispose();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        super.onDestroy();
    }

    @Override
    public final void handleAction(Intent intent, String action) {
        if ("SET_LOUDNESS".equals(action)) {
            try {
                App.instance.loudnessEnhancerController.setEnabled(intent.getBooleanExtra("KEY_LOUDNESS", false));
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
            return;
        }
        // A play command that comes while the saved track is still to come waits for it (as
        // commands wait while a track prepares), so it plays that track where it was left.
        if (("PLAY".equals(action) || "TOGGLE_PLAYBACK".equals(action)) && state == PlaybackState2.NotAssigned
                && currentTrack == null && restoreId != -1) {
            pendingIntents.offerLast(intent);
            return;
        }
        boolean restored = "CHOOSE_TRACK".equals(action) && restoreId != -1
                && intent.getLongExtra("KEY_TRACK_MUSIC_ID", -1) == restoreId;
        if (restored) {
            restoreId = -1;
            // A track was chosen before the saved one came: it stays, and so does its position.
            if (currentTrack != null) {
                return;
            }
            restoreSeek = false;
        } else if ("SEEK_TO".equals(action) && restoreSeek && restoreId == -1) {
            restoreSeek = false;
            return;
        }
        super.handleAction(intent, action);
        // The saved track came (a queued track, or none if it matched none): a held play goes on.
        if (restored) {
            replayPendingIntents();
        }
        // The crackle stops with the track.
        if (state != PlaybackState2.Playing && state != PlaybackState2.Preparing) {
            noisePlayer.pausePlayback(true);
        }
    }

    @Override
    public final void setVolume(float volume) {
        super.setVolume(volume);
        noisePlayer.setVolume(volume);
    }

    @Override
    public final String getServiceName() {
        return "MediaPlayerService";
    }

    /**
     * Playback is about to start: the crackle starts with it, the beginning noise near the start
     * of the track, the ending noise near its end.
     */
    @Override
    public final void onPlayRequested() {
        try {
            if (currentTrack == null) {
                return;
            }
            int duration = (int) currentTrack.duration;
            int position = engine != null ? engine.getCurrentPosition() : 0;
            NoiseMode mode = position >= duration - NOISE_SIZE_MS ? NoiseMode.NoiseAtEnding : NoiseMode.NoiseAtBeginnig;
            noisePlayer.startNoise(mode, position, duration);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /** The track has moved to position (ms): the crackle follows. */
    @Override
    public final void onProgress(int progress) {
        try {
            if (currentTrack != null) {
                noisePlayer.seekPlayback(progress, (int) currentTrack.duration, state);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void onEngineReleased() {
        noisePlayer.pausePlayback(true);
    }
}
