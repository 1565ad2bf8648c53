package compare;

import java.util.Objects;

/**
 * Stand-in for the library's null-safe equality helper used by AppUtils.bundlesEqual.
 */
public final class ValueComparator {
    private ValueComparator() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
