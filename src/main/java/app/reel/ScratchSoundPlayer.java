/*
 * Plays short scratch sounds through a SoundPool limited to one stream, with one sample for
 * positive speed and another for zero or negative speed. The playback rate and the left and right
 * volumes are interpolated from the absolute speed over fixed speed tables. A new sound starts
 * only when the direction side changes. Constructing an instance loads both samples and overwrites
 * the static sound id array.
 */
package app.reel;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.syterel.vinylage.App;

import java.io.IOException;

import app.render.Disposable;
import app.logging.ErrorLogger;
import app.prefs.PlayerSettings;
import app.util2.MiscUtils;

public final class ScratchSoundPlayer implements Disposable {

    /**
     * Static, so the last constructed instance sets it for all instances. Index 0 is loaded first
     * and index 1 second, and an entry is -1 when loading failed.
     */
    public static int[] scratchSoundIds;
    public SoundPool soundPool;

    public ScratchSoundPlayer() {
        AudioAttributes.Builder attributeBuilder = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);

        SoundPool.Builder builder = new SoundPool.Builder()
                .setAudioAttributes(attributeBuilder.build())
                .setMaxStreams(1);
        soundPool = builder.build();

        scratchSoundIds = new int[2];
        scratchSoundIds[0] = loadSound("scratches/scratch_fwd.mp3");
        scratchSoundIds[1] = loadSound("scratches/scratch_rwd.mp3");
    }

    /**
     * The tables pair each absolute speed point with a playback rate, for example 15 with 2.0.
     * Positive and negative speeds give the same rate.
     */
    public static float speedCurve(float speed) {
        double speedValue = Math.abs(speed);

        double[] xPoints1_6 = {0, 1.5, 3, 15, 30, 50};
        double[] yPoints1_6 = {0.33, 1.0, 1.0, 2.0, 2.5, 3.0};

        return (float) MiscUtils.interpolate(speedValue, xPoints1_6, yPoints1_6);
    }

    /**
     * Starts at -1 so the first playScratch call always acts.
     */
    public int activeSide = -1;
    private int activeStreamId;

    public final int loadSound(String file) {
        int soundId = -1;

        try {
            AssetFileDescriptor afd = App.instance.getApplicationContext().getAssets().openFd(file);
            // SoundPool keeps its own reference to the data, so the descriptor is closed right
            // after load.
            soundId = soundPool.load(afd, 1);
            afd.close();
        } catch (IOException exception) {
            ErrorLogger.log(exception, "Exception was thrown on asset loading");
        }

        return soundId;
    }

    public final void playScratch(float speed) {
        // Determine side
        int side = speed > 0 ? 0 : 1;

        if (activeSide != side) {
            // The previous stream is stopped only on a side change. Repeated calls on the same
            // side leave it playing.
            soundPool.stop(activeStreamId);

            float speedRatio = speed;

            if (!PlayerSettings.isMuted()) {
                float speedNormalized = speedCurve(speedRatio);

                // Set speed
                float playbackRate = speedNormalized;

                // Set volume
                float maxVolume = PlayerSettings.getVolume() / 1.33f;

                double xPoints1_6 = speedRatio;
                double[] xPoints1_7 = {0, 1.5, 3, 15, 30, 50};

                double[] inPoints1_6 = {0.75, 0.85, 1.0, 1.0, 0.95, 1.0};
                double[] outPoints1_6 = {0.85, 1.0, 0.75, 0.75, 0.5, 0.75};

                // Both gains come from the same speed points and are scaled by maxVolume. At speed
                // 3, the in gain is 1.0 and the out gain is 0.75, and side 1 swaps them between
                // the channels.
                float outLeft = (float) MiscUtils.interpolate(Math.abs(xPoints1_6), xPoints1_7, inPoints1_6) * maxVolume;
                float outRight = (float) MiscUtils.interpolate(Math.abs(xPoints1_6), xPoints1_7, outPoints1_6) * maxVolume;

                float leftVolume, rightVolume;
                if (side == 0) {
                    leftVolume = outLeft;
                    rightVolume = outRight;
                } else {
                    leftVolume = outRight;
                    rightVolume = outLeft;
                }

                // Play sound
                activeStreamId = soundPool.play(scratchSoundIds[side], leftVolume, rightVolume, 0, 0, playbackRate);
            }

            // Updated even when muted, so muted calls do not keep stopping on the same side.
            activeSide = side;
        }
    }

    @Override
    public final void dispose() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
