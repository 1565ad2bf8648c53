/*
 * Plays short vinyl-noise clips from the app's assets alongside a track: a random beginning clip
 * during the track's first 14 seconds and a random ending clip during its last 14. startNoise
 * picks the clip from the track position, and loadAsset prepares the shared static MediaPlayer,
 * then calls setVolume and seekPlayback. seekPlayback seeks, starts playback and, in beginning
 * mode, schedules a Timer whose NoiseEndTask switches to the ending clip when that window opens.
 * state follows the player from NotAssigned through Prepared to Playing or Paused; with the level
 * set to Disable, loading and seeking do nothing.
 */
package app.player.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import app.logging.ErrorLogger;
import playback.PlaybackState2;
import app.prefs.PlayerSettings;
import model.VinylNoiseLevel;
import app.render.Disposable;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class NoisePlayer implements Disposable, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Length in milliseconds of the window each clip covers at the start and at the end of a
     * track.
     */
    private static final int TRACK_NOISE_SIZE_MS = 14000;
    public Context context;
    /**
     * Static, so all instances share one player; dispose or onError on any of them releases it for
     * all.
     */
    public static MediaPlayer player;
    public AssetManager assets;

    public Timer timer;
    public NoiseState state;
    public NoiseMode noiseMode;
    public int duration;
    public float volume;

    public final void pausePlayback(boolean cancelTimer) {
        if (player != null && state == NoiseState.Playing) {
            // onCompletion passes false, so a finished beginning clip does not cancel the pending
            // switch to the ending clip.
            if (cancelTimer) {
                cancelTimer();
            }
            player.pause();
            state = NoiseState.Paused;
        }
    }

    /**
     * This does nothing when the noise level is Disable. On any failure the player field is
     * cleared with the state, and seeking is skipped.
     */
    public final void loadAsset(String assetName, int position, int duration) {
        if (PlayerSettings.getVinylNoiseLevel() != VinylNoiseLevel.Disable) {
            try {
                if (player == null) {
                    player = new MediaPlayer();
                    player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                    player.setOnCompletionListener(this);
                    player.setOnErrorListener(this);
                } else {
                    // Reusing the player needs reset, which returns it to the idle state where a
                    // new data source may be set.
                    player.reset();
                }

                AssetFileDescriptor afd = assets.openFd(assetName);

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                player.setAudioAttributes(audioAttributes);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has returned; prepare then loads
                // synchronously, blocking the caller.
                afd.close();
                player.prepare();
                state = NoiseState.Prepared;
            } catch (Exception ex) {
                ErrorLogger.report(ex, "Exception was thrown on createPlayerIfNeeded");
                player = null;
                state = NoiseState.NotAssigned;
            }

            if (player != null) {
                setVolume(volume);
                // Passing Playing makes seekPlayback start the freshly prepared player at once.
                seekPlayback(position, duration, PlaybackState2.Playing);
            }
        }
    }

    public final void startNoise(NoiseMode noiseMode, int position, int duration) {
        this.duration = duration;
        this.noiseMode = noiseMode;
        if (noiseMode == NoiseMode.NoiseAtBeginnig) {
            // Example: position 5000 loads one of four beginning clips, numbered 01 to 04, and
            // seeks it to 5000 ms; a position of 14000 or more loads nothing.
            if (position >= 0 && position < TRACK_NOISE_SIZE_MS) {
                Random rnd = new Random();
                loadAsset(String.format("noise/noise-beginning-%02d.mp3", rnd.nextInt(4) + 1), position, duration);

            }
        } else if (noiseMode == NoiseMode.NoiseAtEnding && position >= duration - TRACK_NOISE_SIZE_MS && position < duration) {
            // Example: with duration 200000, only positions 186000 to 199999 reach this clip.
            Random rnd = new Random();
            loadAsset(String.format("noise/noise-ending-%02d.mp3", rnd.nextInt(4) + 1), position, duration);
        }
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public final void dispose() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        cancelTimer();
    }

    /**
     * The stored volume is the unscaled track volume. The player gets it times the level
     * coefficient, for example 1.0 at Medium gives 0.17. Disable matches no case, so the
     * coefficient stays 0.
     */
    public final void setVolume(float volume) {
        // Keeping the unscaled value lets loadAsset reapply it to a new player, using the level in
        // force at that time.
        this.volume = volume;
        if (player != null) {
            float coef = 0f;
            VinylNoiseLevel level = PlayerSettings.getVinylNoiseLevel();
            switch (level) {
                case Light:
                    coef = 0.08f;
                    break;
                case Medium:
                    coef = 0.17f;
                    break;
                case High:
                    coef = 0.27f;
                    break;
                case Maximum:
                    coef = 0.4f;
                    break;
            }
            volume = volume * coef;
            player.setVolume(volume, volume);
        }
    }

    public final void seekPlayback(int p, int d, PlaybackState2 state) {
        if (PlayerSettings.getVinylNoiseLevel() != VinylNoiseLevel.Disable) {

            this.duration = d;

            if (this.state == NoiseState.Playing || this.state == NoiseState.Paused || this.state == NoiseState.Prepared) {

                // The ending noise covers the last part of the track, so the position is shifted into it
                if (noiseMode == NoiseMode.NoiseAtEnding) {
                    // Example: d 200000 and p 190000 give 190000 + 14000 - 200000 = 4000 ms into
                    // the ending clip.
                    p += TRACK_NOISE_SIZE_MS - d;
                }

                // A position outside the clip skips both the seek and the start and leaves state
                // unchanged.
                if (p >= 0 && p < player.getDuration()) {
                    player.seekTo(p);

                    if ((this.state == NoiseState.Paused || this.state == NoiseState.Prepared) && state == PlaybackState2.Playing) {
                        player.start();
                        this.state = NoiseState.Playing;
                    }
                }

                if (noiseMode == NoiseMode.NoiseAtBeginnig && (state == PlaybackState2.Playing || this.state == NoiseState.Prepared)) {
                    // Example: d 200000 and p 5000 give a pause of 181000 ms, so the task fires at
                    // track position 186000, where the ending window opens; no timer is set when
                    // pause is zero or less.
                    long pause = d - p - TRACK_NOISE_SIZE_MS;
                    try {
                        // Any earlier timer is cancelled first, so repeated seeks leave a single
                        // pending switch.
                        cancelTimer();
                        if (PlayerSettings.getVinylNoiseLevel() != VinylNoiseLevel.Disable && pause > 0) {
                            timer = new Timer();
                            // java.util.Timer runs NoiseEndTask on its own thread, which posts
                            // the switch to the main thread.
                            timer.schedule(new NoiseEndTask(), pause);
                        }
                    } catch (Exception ex) {
                        ErrorLogger.report(ex);
                    }
                }
            }
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        pausePlayback(false);
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        try {
            ErrorLogger.logger.warn("Media player error! Resetting", new Object[0]);
            dispose();
            // NotAssigned keeps seekPlayback away from the released player until loadAsset creates
            // a new one.
            state = NoiseState.NotAssigned;
        } catch (Exception ex) {
            ErrorLogger.report(ex, "Exception was thrown on onError");
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    // Switches to the ending noise when the track nears its end
    public final class NoiseEndTask extends TimerTask {

        @Override
        public final void run() {
            // The timer's thread only posts: the switch runs on the main thread, where the service
            // uses the player.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    cancelTimer();
                    // Position duration - 14000 falls inside the ending window and maps to offset
                    // 0 of the ending clip.
                    startNoise(NoiseMode.NoiseAtEnding, duration - TRACK_NOISE_SIZE_MS, duration);
                } catch (Exception ex) {
                    ErrorLogger.report(ex);
                }
            });
        }
    }

}
