package collect;

/**
 * Stand-in for Kotlin's mapCapacity helper that CommonUtils.migrateWorkDatabase calls.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** The HashMap capacity that holds expectedSize entries without rehashing. */
    public static int capacityFor(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
