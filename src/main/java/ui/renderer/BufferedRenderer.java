/*
 * Allocates the two-entry, per-channel state arrays that BaseRenderer.smoothLevel uses.
 */
package ui.renderer;

public class BufferedRenderer extends BaseRenderer {
	public BufferedRenderer() {
		lastLevels = new byte[2];
		lastTimes = new long[2];
		lastChangeTimes = new long[2];
	}
}
