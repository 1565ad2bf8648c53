package text;

import app.compat.DispatchTask;

public final class TextJoiner {
    public static String joinPair(String lhs, String rhs) {
        return DispatchTask.concatPlain(lhs, ":", rhs);
    }

    public static String joinTriple(String left, String middle, String right) {
        // Joins with colons: "a", "b", "c" gives "a:b:c"; a null part becomes "null".
        return left + ":" + middle + ":" + right;
    }
}
