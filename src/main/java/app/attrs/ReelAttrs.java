package app.attrs;

import com.syterel.vinylage.R;

/**
 * Styleable attribute arrays of the reel and VU meter views, as aapt generates them from
 * res/values/attrs.xml (declare-styleable ReelView and VuMeterView).
 */
public final class ReelAttrs {
    /** ReelView: 0 time position, 1 max time length, 2 state (PlayState), 3 direction (Direction). */
    public static final int[] reelView = R.styleable.ReelView;
    /** VuMeterView: 0 enabled, 1 meter type. */
    public static final int[] styleable = R.styleable.VuMeterView;

    private ReelAttrs() {
    }
}
