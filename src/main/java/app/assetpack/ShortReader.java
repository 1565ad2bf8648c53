package app.assetpack;

import app.util2.MiscUtils;

/**
 * Helper for reading little-endian values from byte arrays.
 */
public final class ShortReader {

    public static final MiscUtils pool = new MiscUtils(2);

    /**
     * This reads two bytes little-endian, so {0x34, 0x12} gives 0x1234. The result lies in
     * 0..65535.
     */
    public static int readShortLe(int off, byte[] data) {
        return (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8);
    }
}
