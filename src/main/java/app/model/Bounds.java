/*
 * Mutable pair of long start and end values, with no checks.
 */
package app.model;

public final class Bounds {
    public long start;
    public long end;
}
