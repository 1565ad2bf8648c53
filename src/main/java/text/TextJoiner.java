/*
 * Joins two or three strings with colons between them, so "a" and "b" give "a:b"; a null part
 * appears as "null".
 */
package text;

public final class TextJoiner {
    public static String joinPair(String lhs, String rhs) {
        return lhs + ":" + rhs;
    }

    public static String joinTriple(String left, String middle, String right) {
        return left + ":" + middle + ":" + right;
    }
}
