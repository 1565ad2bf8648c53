package model;

/**
 * Group of a turntable preset on the presets page.
 */
public enum ItemKind {
    Vintage,
    Portable,
    Modern,
    Audiophile
}
