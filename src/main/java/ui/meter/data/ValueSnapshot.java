package ui.meter.data;

import ui.meter.ValueProvider;

/**
 * The meter values at one moment: left and right levels and the 32-band spectrum.
 */
public class ValueSnapshot implements ValueProvider {
    public final byte leftLevel;
    public final byte rightLevel;
    public final float[] spectrum;

    public ValueSnapshot(byte leftLevel, byte rightLevel, float[] spectrum) {
        this.leftLevel = leftLevel;
        this.rightLevel = rightLevel;
        this.spectrum = spectrum;
    }
}
