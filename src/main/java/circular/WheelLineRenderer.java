package circular;

import app.wheel.FlatWheelRenderer;

/**
 * The vertical (wheel) VU meter with flat cells (colour scheme 1 in MediaUtils.createProcessor).
 */
public class WheelLineRenderer extends FlatWheelRenderer {
}
