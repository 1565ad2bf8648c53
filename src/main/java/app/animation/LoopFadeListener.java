package app.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the view when its fade-in starts and starts the given fade-out when the fade-in ends.
 */
public final class LoopFadeListener implements Animation.AnimationListener {
    public final View view;
    public final Animation next;

    public LoopFadeListener(View view, Animation next) {
        this.view = view;
        this.next = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.startAnimation(next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
