package circular;

import app.wheel.ShadedWheelRenderer;

/**
 * The vertical (wheel) VU meter with shaded cells (colour scheme 2 in MediaUtils.createProcessor).
 */
public class WheelBarRenderer extends ShadedWheelRenderer {
}
