/*
 * Shrinks the ad banner to the min_height dimension, but only when the display is rotated to 90 or
 * 270 degrees and its aspect ratio is below 1.788888888888889. For example, a landscape ratio of
 * 1.6 shrinks the banner, while 2.0 or any portrait rotation leaves it as laid out.
 */
package app.utils;

import app.core.ReferenceUtils;

import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.syterel.vinylage.R;

public final class BannerLayoutHelper {

    // landscape banner height adjustment (for short screens)
    public static void adjustBannerHeight(FragmentActivity activity, View root) {
        // Layouts without an ad_banner view are left unchanged.
        View banner = root.findViewById(R.id.ad_banner);
        if (banner == null) return;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // ROTATION_90 and ROTATION_270 both count as landscape here.
        boolean landscape = ReferenceUtils.getRotation(display) == Surface.ROTATION_90
                || ReferenceUtils.getRotation(display) == Surface.ROTATION_270;
        boolean shortScreen = landscape && ReferenceUtils.getAspectRatio(display) < 1.788888888888889;
        if (!landscape || !shortScreen) return;
        // The cast below expects the banner's parent to be a LinearLayout.
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        ((LinearLayout.LayoutParams) lp).height = activity.getResources().getDimensionPixelSize(R.dimen.min_height);
        banner.setLayoutParams(lp);
    }

}
