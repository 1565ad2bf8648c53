package model;

/**
 * Vertical alignment of a deck element.
 */
public enum Alignment {
    Top,
    Center,
    Bottom
}
