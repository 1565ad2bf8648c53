/*
 * Immutable pair of a string key and an int count.
 */
package util.model;

public final class KeyCount {

    public final String key;
    public final int count;

    public KeyCount(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
