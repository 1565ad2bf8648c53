package app.icons;

/**
 * An entry of the theme icon list: its place (the Theme ordinal, also the label index) and icon.
 */
public class LabelItem {
    public int index;
    public int iconRes;
}
