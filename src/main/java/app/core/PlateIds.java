package app.core;

/**
 * Ids of the built-in vinyl plates. Plates below {@link #firstMultiColored} are single-coloured;
 * AppUtil sets the boundary when it builds the plate list.
 */
public final class PlateIds {

    public static int firstMultiColored = 9;

    private PlateIds() {
    }
}
