package media;

/**
 * Edge a tooltip is attached to.
 */
public enum MediaExtractor {
    Left,
    Right
}
