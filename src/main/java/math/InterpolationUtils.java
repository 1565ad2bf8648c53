package math;

/**
 * Linear interpolation used to move the tonearm and to smooth meter levels.
 */
public final class InterpolationUtils {

    private InterpolationUtils() {
    }

    /** Returns (a - b) * t + c; with c = b this moves from b towards a by the fraction t. */
    public static float interpolate(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
