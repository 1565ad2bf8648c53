package common;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Stand-in for the library helpers that ads.profile.MediaUtils copies from Guava's compact hash
 * table and AppCompat's delegate list: the smeared hash, null-safe equality and the list of live
 * delegates.
 */
public final class CommonUtils {
    /** Soft references to the live delegates that MediaUtils.refreshDelegates walks. */
    public static final ArrayList<SoftReference<Object>> delegateRefs = new ArrayList<>();

    private CommonUtils() {
    }

    /** Guava's smeared hash of the key's hashCode (0 for null). */
    public static int hash(Object key) {
        int h = key == null ? 0 : key.hashCode();
        return (int) (0x1b873593L * Integer.rotateLeft((int) (h * 0xcc9e2d51L), 15));
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
