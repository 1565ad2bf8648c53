package linear;

import ui.renderer.DefaultRenderer;

/**
 * The horizontal VU meter drawn as dot lines (colour scheme 1 in MediaUtils.createProcessor).
 */
public class LineRenderer extends DefaultRenderer {
}
