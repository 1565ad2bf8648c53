package linear;

import ui.renderer.PaintRenderer;

/**
 * The horizontal VU meter drawn as glowing bars (colour scheme 2 in MediaUtils.createProcessor).
 */
public class BarRenderer extends PaintRenderer {
}
