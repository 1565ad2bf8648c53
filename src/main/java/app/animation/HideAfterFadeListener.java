/*
 * Listens to an animation and, when it ends, sets the held view to GONE; start and repeat events
 * are ignored.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its fade-out has finished.
 */
public final class HideAfterFadeListener implements Animation.AnimationListener {
    public final View view;

    public HideAfterFadeListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden view also stops taking up space in its layout.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
