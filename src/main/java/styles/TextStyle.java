package styles;

import android.graphics.Rect;

/**
 * A text slot on a record label: its box in label design units, colour (a theme attr on
 * theme-dependent labels), font size and case.
 */
public class TextStyle {
    public final Rect bounds;
    public final int color;
    public final int textSize;
    public final boolean uppercase;

    public TextStyle(Rect bounds, int color, int textSize, boolean uppercase) {
        this.bounds = bounds;
        this.color = color;
        this.textSize = textSize;
        this.uppercase = uppercase;
    }
}
