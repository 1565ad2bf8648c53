package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Base of the custom-drawn sliders and switches.
 */
public class SeekBase extends SeekBar {

    public SeekBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
