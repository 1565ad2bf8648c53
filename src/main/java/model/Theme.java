package model;

/**
 * Colour theme of the app and widgets; widget layouts and styles are picked by ordinal.
 */
public enum Theme {
    IvoryPurple,
    GrayLime,
    Teak,
    Walnut,
    Ebony
}
