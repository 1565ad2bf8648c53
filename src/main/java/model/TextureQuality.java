package model;

/**
 * Texture scale of the deck bitmaps (0.5, 0.7, 0.85, 1.0 by ordinal). Stored by ordinal.
 */
public enum TextureQuality {
    Low,
    Reduced,
    Mid,
    High
}
