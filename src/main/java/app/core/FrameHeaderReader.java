/*
 * Checks whether the bytes at the stream's position form a frame header that agrees with the
 * stream-wide FrameParams, consuming the header as it goes. Fields are read in order, and
 * getBlockSize may itself consume extra bytes before the sample-rate bytes. A failed check can
 * leave the stream mid-header.
 */
package app.core;

import media.ByteStream;
import media.Crc8Tables;

public final class FrameHeaderReader {

  public static boolean readFrameHeader(
      ByteStream stream,
      FrameParams params,
      int expectedSyncCode,
      HeaderInfo headerInfo) {
    int payloadStartPosition = stream.position;
    long frame = stream.readUnsignedInt();
    // The top 16 bits must equal the caller's sync code. The fields below come from the lower 16
    // bits.
    int sync = (int) (frame >>> 16);
    if (sync != expectedSyncCode) {
      return false;
    }
    // When this bit is set, the coded number is already a sample number. Otherwise it is a frame
    // number multiplied by maxBlockSize.
    boolean hasVariableBlockSize = (sync & 1) == 1;
    int blockSizeBits = (int) ((frame >> 12) & 0xF);
    int sampleRateBits = (int) ((frame >> 8) & 0xF);
    int channelsBits = (int) ((frame >> 4) & 0xF);
    int bitsPerSampleBits = (int) ((frame >> 1) & 0x7);
    boolean padding = (frame & 0x0001) == 1;
    // Codes 0–7 must equal channels minus 1, codes 8–10 require exactly 2 channels, and any higher
    // code fails.
    boolean channelCountValid = channelsBits <= 7
        ? channelsBits == (params.channels - 1)
        : channelsBits <= 10 && params.channels == 2;
    if (!channelCountValid) {
      return false;
    }
    if (bitsPerSampleBits != 0 && bitsPerSampleBits != params.bitsPerSample) {
      return false;
    }
    if (padding) {
      return false;
    }
    try {
      long frameOrSample = stream.readUtf8Long();
      headerInfo.timeUs =
          hasVariableBlockSize ? frameOrSample : frameOrSample * params.maxBlockSize;
    } catch (NumberFormatException e) {
      return false;
    }
    int blockSize = getBlockSize(blockSizeBits, stream);
    if (blockSize == -1 || blockSize > params.maxBlockSize) {
      return false;
    }
    // Code 0 defers to params. Codes 1–11 must match sampleRateCode. 12 reads kHz from one byte,
    // 13 reads Hz from two bytes, 14 reads tens of Hz, and 15 is rejected.
    if (sampleRateBits != 0) {
      if (sampleRateBits <= 11) {
        if (sampleRateBits != params.sampleRateCode) {
          return false;
        }
      } else {
        int sampleRate = params.sampleRate;
        if (sampleRateBits == 12) {
          if ((stream.readUnsignedByte() * 1000) != sampleRate) {
            return false;
          }
        } else if (sampleRateBits > 14) {
          return false;
        } else {
          int lastSampleRateBits = stream.readUnsignedShort();
          if (sampleRateBits == 14) {
            lastSampleRateBits *= 10;
          }
          if (lastSampleRateBits != sampleRate) {
            return false;
          }
        }
      }
    }
    int crc = stream.readUnsignedByte();
    int frameHeaderEndPosition = stream.position;
    int initial = Crc8Tables.INITIAL;
    int expectedCrc = 0;
    // CRC-8 over the header bytes, excluding the CRC byte itself
    for (int i = payloadStartPosition; i < frameHeaderEndPosition - 1; i++) {
      expectedCrc = Crc8Tables.TABLE[expectedCrc ^ (stream.data[i] & 0xFF)];
    }
    return crc == expectedCrc;
  }

  public static int getBlockSize(int blockSizeBits, ByteStream stream) {
    // Code 0 yields -1, which the caller rejects. For example, code 4 gives 576 << 2 = 2304 and
    // code 15 gives 256 << 7 = 32768. Codes 6 and 7 read the size minus 1 from the stream.
    switch (blockSizeBits) {
      case 1:
        return 192;
      case 2:
      case 3:
      case 4:
      case 5:
        return 576 << (blockSizeBits - 2);
      case 6:
        return stream.readUnsignedByte() + 1;
      case 7:
        return stream.readUnsignedShort() + 1;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        return 256 << (blockSizeBits - 8);
      default:
        return -1;
    }
  }

  public static final class HeaderInfo {
    public long timeUs;
  }
}
