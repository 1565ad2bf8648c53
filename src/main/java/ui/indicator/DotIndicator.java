/*
 * Builds a row or column of dot views from styled attributes and animates each dot as it is added.
 * The constructor reads sizes, drawables, animator resources, orientation and gravity. It falls
 * back to defaults when attributes are absent or negative, then inflates four animator instances.
 * addDot creates one dot view sized by dotWidth and dotHeight, puts dotMargin on the two sides
 * along the given orientation, and plays the passed animator on it. MirrorInterpolator lets the
 * fade animator be reused as its own reverse.
 */
package ui.indicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import ui.attr.StyleableIds;

public class DotIndicator extends LinearLayout {

    public int selectedIndex = -1;

    public final Animator inAnimator;
    public final Animator outAnimator;
    public final Animator showAnimator;
    public final Animator resetAnimator;

    public int dotWidth = -1;
    public int dotHeight = -1;
    public int dotMargin = -1;

    public final int dotResId;
    public final int selectedDotResId;

    private static final int DEFAULT_FADE_ANIMATOR = 2130837509;

    private static final int DEFAULT_GRAVITY = Gravity.CENTER;

    public DotIndicator(Context context, AttributeSet attrs) {
            super(context, attrs);
            int dWidth = -1;
            int dHeight = -1;
            int dMargin = -1;
            int fAnimRes = DEFAULT_FADE_ANIMATOR;
            int iAnimRes = 0;
            int dResId = 2131231065;
            int selectedResId = 0;
            int dotOrientation = HORIZONTAL;
            int gravity = DEFAULT_GRAVITY;

            if (attrs != null) {
                    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrsSpinner);

                    dWidth = typedArray.getDimensionPixelSize(8, -1);
                    dHeight = typedArray.getDimensionPixelSize(5, -1);
                    dMargin = typedArray.getDimensionPixelSize(6, -1);
                    fAnimRes = typedArray.getResourceId(0, DEFAULT_FADE_ANIMATOR);
                    iAnimRes = typedArray.getResourceId(1, 0);
                    dResId = typedArray.getResourceId(2, 2131231065);
                    // When attrs is present, the selected drawable defaults to the plain dot
                    // drawable.
                    selectedResId = typedArray.getResourceId(3, dResId);
                    // Here orientation and gravity default to -1, which the checks at the end map
                    // to horizontal layout and centered gravity.
                    dotOrientation = typedArray.getInt(7, -1);
                    gravity = typedArray.getInt(4, -1);

                    typedArray.recycle();
            }

            // 5dp converted to pixels and rounded by adding 0.5 before truncation: at density 1.5,
            // 7.5 + 0.5 gives 8 pixels; at density 2.0, 10.5 truncates to 10.
            int defaultDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()) + 0.5F);

            this.dotWidth = dWidth < 0 ? defaultDp : dWidth;
            this.dotHeight = dHeight < 0 ? defaultDp : dHeight;
            this.dotMargin = dMargin < 0 ? defaultDp : dMargin;
            // Each loadAnimator call returns its own instance, so showAnimator and resetAnimator
            // are independent; the zero duration makes resetAnimator jump to its end values.
            showAnimator = AnimatorInflater.loadAnimator(getContext(), fAnimRes);
            resetAnimator = AnimatorInflater.loadAnimator(getContext(), fAnimRes);
            resetAnimator.setDuration(0);

            // Without an in animator resource, both inAnimator and outAnimator reload the fade
            // animator and run it backwards through MirrorInterpolator.
            inAnimator = iAnimRes == 0
                            ? reverseInterpolator(AnimatorInflater.loadAnimator(getContext(), fAnimRes))
                            : AnimatorInflater.loadAnimator(getContext(), iAnimRes);
            outAnimator = iAnimRes == 0
                            ? reverseInterpolator(AnimatorInflater.loadAnimator(getContext(), fAnimRes))
                            : AnimatorInflater.loadAnimator(getContext(), iAnimRes);
            outAnimator.setDuration(0);

            dotResId = dResId != 0 ? dResId : 2131231065;
            selectedDotResId = selectedResId != 0 ? selectedResId : dResId;

            setOrientation(dotOrientation == VERTICAL ? VERTICAL : HORIZONTAL);

            setGravity(gravity >= 0 ? gravity : DEFAULT_GRAVITY);
    }

    /**
     * The orientation argument, not getOrientation, decides which margin pair is set, and the
     * drawable comes from the parameter that hides the selectedDotResId field. Ending a running
     * animator settles its current target before setTarget moves it to the new dot.
     */
    public final void addDot(int orientation, int selectedDotResId, Animator waitAnimator) {
            if (waitAnimator.isRunning()) {
                    waitAnimator.end();
                    waitAnimator.cancel();
            }

            View dot = new View(getContext());
            dot.setBackgroundResource(selectedDotResId);
            addView(dot, dotWidth, dotHeight);
            LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();

            if (orientation == HORIZONTAL) {
                    params.leftMargin = dotMargin;
                    params.rightMargin = dotMargin;
            } else {
                    params.topMargin = dotMargin;
                    params.bottomMargin = dotMargin;
            }

            dot.setLayoutParams(params);
            waitAnimator.setTarget(dot);
            waitAnimator.start();
    }

    private Animator reverseInterpolator(Animator animator) {
        animator.setInterpolator(new MirrorInterpolator());
        return animator;
    }

    // Проигрывает анимацию в обратном направлении
    public final class MirrorInterpolator implements Interpolator {
            /**
             * Returns 1 - x for x in 0..1: 0 gives 1, 0.25 gives 0.75, 1 gives 0.
             */
            @Override
            public final float getInterpolation(float x) {
                    return Math.abs(1.0F - x);
            }
    }
}
