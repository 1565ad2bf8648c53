package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.animation.HideAfterFadeListener;

/**
 * The hint that invites the user to swipe up on the player page.
 */
public final class SwipeHint {

    /** When the hint was last shown (ms); it is shown again no sooner than 30 s later. */
    public static long lastShownTime;

    private SwipeHint() {
    }

    /** Fades the hint in (and records the time) or out; nothing happens without a container. */
    public static void setVisible(ViewGroup container, boolean visible) {
        if (container == null) {
            return;
        }
        boolean shown = container.getVisibility() == View.VISIBLE;
        if (visible == shown) {
            return;
        }
        if (visible) {
            lastShownTime = System.currentTimeMillis();
            container.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(350);
            container.startAnimation(fadeIn);
        } else {
            Animation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(new HideAfterFadeListener(container));
            container.startAnimation(fadeOut);
        }
    }
}
