package model;

/**
 * Part of the deck hit by a touch.
 */
public enum TouchArea {
    None,
    Vinyl,
    Label,
    TonearmBase,
    TonearmHeadshell,
    StrobingBacklight,
    StylusBacklight,
    ToggleButton
}
