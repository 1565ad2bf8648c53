/*
 * Allocates peak state for two channels and fixes the layout at 14 level cells and 32 spectrum
 * rows.
 */
package app.wheel;

public class WheelRendererBase extends WheelRenderer {
    public WheelRendererBase() {
        this.levels = new byte[2];
        this.lastUpdate = new long[2];
        this.lastChange = new long[2];
    }

    @Override
    public int getColumnCount() {
        return 14;
    }

    @Override
    public int getRowCount() {
        return 32;
    }
}
