/*
 * Holds a fixed array of three raw integer resource ids.
 */
package resources;

public final class ResourceIds {
    // Raw resource ids
    public static final int[] resourceIds = {
        2130969272,
        2130969273,
        2130969447,
    };
}
