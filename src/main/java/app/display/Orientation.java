package app.display;

/**
 * Layout direction of a VU meter renderer.
 */
public enum Orientation {
    Horizontal,
    Vertical
}
