package app.widgets;

/**
 * Thumb shape of a switch.
 */
public enum SwitchType {
    Circle,
    Rectangle
}
