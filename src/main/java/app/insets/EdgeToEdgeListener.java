package app.insets;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.lang.ref.WeakReference;

/**
 * Keeps an activity's content clear of the system bars and the display cutout once the platform
 * draws edge to edge (API 35): the insets become the padding of the view it is bound to.
 */
public final class EdgeToEdgeListener implements OnApplyWindowInsetsListener {
    public final WeakReference<Activity> activityRef;

    public EdgeToEdgeListener(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Activity activity = activityRef.get();
        // A finished activity keeps its last padding.
        if (activity == null || activity.isFinishing()) {
            return insets;
        }
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
}
