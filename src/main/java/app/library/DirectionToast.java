/*
 * Reacts to a direction change only while the app is in front. If the pager shows page 1 and a
 * cached VinylDisplay exists, it hands the change to that screen. Otherwise it shows a custom
 * toast whose icon matches the direction. Nothing happens when there is no current activity.
 */
package app.library;

import android.app.ActivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syterel.vinylage.Activities.ShowcaseActivity;

import app.core.ReferenceUtils;
import app.animation.DirectionIcons;
import direction.DirectionListener;
import graphics.BitmapRecycler;
import app.ui.player.VinylDisplay;
import app.playback.DirectionChange;
import app.screen.ScreenBase;
import app.util2.MiscUtils;

public final class DirectionToast extends DirectionListener {
    @Override
    public final void onDirectionChanged(DirectionChange directionChange) {
        ShowcaseActivity currentActivity = ReferenceUtils.getCurrentActivity();
        if (currentActivity != null) {
            // getMyMemoryState fills this object with the importance of the current process.
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            int importance = runningAppProcessInfo.importance;
            // Only while the app is in the foreground or visible
            if (importance == 100 || importance == 200) {
                ScreenBase vinylDisplay = (VinylDisplay) MiscUtils.findCachedInstance(VinylDisplay.class);
                // When page 1 is shown but no VinylDisplay instance is cached, the toast is shown
                // instead.
                if (currentActivity.pager.getCurrentItem() == 1 && vinylDisplay != null) {
                    vinylDisplay.handleDirection(directionChange);
                    return;
                }
                // The icon is resolved against the activity's theme, so it follows the current
                // styling.
                int iconRes = BitmapRecycler.resolveIconRes(currentActivity.getTheme(), DirectionIcons.iconFor(directionChange));
                Toast toast = new Toast(currentActivity);
                View view = LayoutInflater.from(currentActivity).inflate(2131493103, null);
                ((ImageView) view.findViewById(2131297005)).setImageResource(iconRes);
                toast.setView(view);
                // The vertical offset is 90 dp converted to pixels. At a density of 2.0 it is 180
                // px.
                toast.setGravity(81, 0, (int) (currentActivity.getResources().getDisplayMetrics().density * 90.0f));
                toast.setDuration(0);
                toast.show();
            }
        }
    }
}
