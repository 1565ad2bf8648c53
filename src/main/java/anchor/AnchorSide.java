package anchor;

/**
 * Side of the anchor a popup opens on.
 */
public enum AnchorSide {
    Right,
    Left
}
