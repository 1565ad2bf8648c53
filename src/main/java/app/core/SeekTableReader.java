/*
 * Parses a seek table into parallel arrays of sample numbers (in timesUs) and byte offsets, then
 * leaves the stream at the end of the block.
 */
package app.core;

import media.ByteStream;

import java.util.Arrays;

public final class SeekTableReader {

    public static FrameParams.SeekTableEntries readSeekTable(ByteStream stream) {
        stream.skip(1);
        int length = stream.readInt();
        long dataEnd = (long) stream.position + length;
        // Each seek point takes 18 bytes; only as many as the buffer can hold are read
        int available = stream.data.length - stream.position;
        int seekPointCount = Math.max(0, Math.min(length, available)) / 18;
        long[] timesUs = new long[seekPointCount];
        long[] positions = new long[seekPointCount];
        for (int i = 0; i < seekPointCount; i++) {
            long sampleIndex = stream.readLong();
            // An all-ones sample number stops reading, and both arrays are trimmed to the points
            // read so far.
            if (sampleIndex == 0xFFFFFFFFFFFFFFFFL) {
                timesUs = Arrays.copyOf(timesUs, i);
                positions = Arrays.copyOf(positions, i);
                break;
            }
            timesUs[i] = sampleIndex;
            positions[i] = stream.readLong();
            stream.skip(2);
        }
        // This moves the stream to the declared block end no matter how many points were read.
        stream.skip((int) (dataEnd - stream.position));
        return new FrameParams.SeekTableEntries(timesUs, positions);
    }
}
