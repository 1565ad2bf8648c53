package widget;

/**
 * Size mode of a home screen widget; any mode after Normal shows the shuffle and repeat buttons.
 */
public enum WidgetMode {
    Normal,
    Large
}
