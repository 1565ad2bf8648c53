package com.syterel.vinylage.testing;

import android.media.AudioTrack;
import android.os.SystemClock;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * An AudioTrack that plays in the device's time: Robolectric's own counts every frame written as
 * played at once, so a track would end as fast as the player can write it. Here the playback head
 * moves with the clock while the track plays (registered in robolectric.properties), so a
 * track's position and end come at their times on the main looper's clock. As a device's, its
 * buffer takes only what fits beside the frames not yet played, so the audio goes through the
 * player's processors as it is played, not all at once.
 */
@Implements(AudioTrack.class)
public class ClockedAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long playedFrames;
    private long playingSince = -1;

    private long frames() {
        long now = SystemClock.uptimeMillis();
        return playedFrames + (playingSince < 0 ? 0 : (now - playingSince) * track.getSampleRate() / 1000);
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) Math.min(super.getPlaybackHeadPosition(), frames());
    }

    @Override
    @Implementation
    protected int native_write_native_bytes(ByteBuffer audioData, int positionInBytes, int sizeInBytes, int format, boolean isBlocking) {
        long queued = super.getPlaybackHeadPosition() - getPlaybackHeadPosition();
        long room = Math.max(0, track.getBufferSizeInFrames() - queued) * track.getFormat().getFrameSizeInBytes();
        return super.native_write_native_bytes(audioData, positionInBytes, (int) Math.min(sizeInBytes, room), format, isBlocking);
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (playingSince < 0) playingSince = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void pause() {
        playedFrames = Math.min(super.getPlaybackHeadPosition(), frames());
        playingSince = -1;
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    protected void stop() {
        pause();
        Shadow.directlyOn(track, AudioTrack.class, "stop");
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        playedFrames = 0;
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis();
    }
}
