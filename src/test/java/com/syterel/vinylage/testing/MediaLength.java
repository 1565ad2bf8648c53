package com.syterel.vinylage.testing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The length of a media file as the device's decoder finds it: a WAV file's data chunk at its byte
 * rate, an MP3 file's layer III frames (after an ID3v2 tag) at their sample rate.
 */
public final class MediaLength {
    private static final int[][] KBPS = {{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
        {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final Map<DataSource, Long> lengths = new HashMap<>();

    private MediaLength() {
    }

    /** Robolectric's MediaPlayer is given the length of each file it opens by descriptor and offset. */
    static void install() {
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            // the channel is not closed: the descriptor is the player's
            lengths.put(DataSource.toDataSource(fd + "@" + offset), of(new FileInputStream(fd).getChannel(), offset));
            return fd + "@" + offset;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> lengths.getOrDefault(source, -1L) < 0 ? null
                : new ShadowMediaPlayer.MediaInfo(lengths.get(source).intValue(), 0));
    }

    /** The length in ms of a WAV or MP3 file, else -1. */
    public static long of(File file) {
        try (FileChannel in = FileChannel.open(file.toPath())) {
            return of(in, 0);
        } catch (IOException unreadable) {
            return -1;
        }
    }

    /** The length in ms of the WAV or MP3 file that starts at this offset, else -1. */
    private static long of(FileChannel in, long offset) {
        ByteBuffer b;
        try {
            b = in.map(FileChannel.MapMode.READ_ONLY, offset, in.size() - offset).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IOException unreadable) {
            return -1;
        }
        if (b.limit() >= 12 && b.getInt(0) == 0x46464952) { // "RIFF"
            long byteRate = 0;
            for (int at = 12; at + 8 <= b.limit(); at += 8 + b.getInt(at + 4) + (b.getInt(at + 4) & 1)) {
                if (b.getInt(at) == 0x20746d66) byteRate = b.getInt(at + 16); // "fmt "
                if (b.getInt(at) == 0x61746164) return byteRate == 0 ? -1 : Integer.toUnsignedLong(b.getInt(at + 4)) * 1000 / byteRate;
            }
            return -1;
        }
        boolean id3 = b.limit() >= 10 && b.get(0) == 'I' && b.get(1) == 'D' && b.get(2) == '3';
        int at = id3 ? 10 + (b.get(6) << 21 | b.get(7) << 14 | b.get(8) << 7 | b.get(9)) : 0;
        double seconds = 0;
        while (at + 4 <= b.limit()) {
            int b1 = b.get(at + 1) & 0xff, b2 = b.get(at + 2) & 0xff, version = b1 >> 3 & 3, kbps = b2 >> 4, rate = b2 >> 2 & 3;
            // a layer III frame header; anything else (an ID3v1 tag, the next file) ends the frames
            if ((b.get(at) & 0xff) != 0xff || (b1 & 0xe6) != 0xe2 || version == 1 || kbps == 0 || kbps == 15 || rate == 3) break;
            rate = new int[] {44100, 48000, 32000}[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            seconds += (double) samples / rate;
            at += samples / 8 * KBPS[version == 3 ? 0 : 1][kbps] * 1000 / rate + (b2 >> 1 & 1);
        }
        return seconds == 0 ? -1 : Math.round(seconds * 1000);
    }
}
