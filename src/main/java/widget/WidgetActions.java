/*
 * Sends widget button commands to the media service through the inherited controller.
 * togglePlayback first shows a long toast warning when the app is background-restricted, picks a
 * Samsung-specific message based on the manufacturer, and sends the command either way.
 */
package widget;

import android.content.Context;
import android.widget.Toast;

import app.player.control.BackgroundRestriction;
import app.player.control.MediaServiceController;
import com.syterel.vinylage.App;
import app.config.DeviceInfo;

public final class WidgetActions extends MediaServiceController {
    public WidgetActions(Context context) {
        super(context);
    }

    public final void togglePlayback() {
        if (BackgroundRestriction.isBackgroundRestricted2(super.getContext())) {
            boolean isSamsung = false;
            try {
                // If the manufacturer lookup fails, the flag stays false and the generic message
                // is used.
                isSamsung = DeviceInfo.getManufacturer().toUpperCase().contains("SAMSUNG");
            } catch (Exception e) {}
            String fmt = super.getContext().getString(isSamsung
                ? 2131886671
                : 2131886159);
            String appName = super.getContext().getApplicationInfo()
                .loadLabel(super.getContext().getPackageManager()).toString();
            // The message format receives the app's display label as its single argument.
            Toast.makeText(App.instance.getApplicationContext(),
                String.format(fmt, appName), 1).show();
        }
        sendAction("TOGGLE_PLAYBACK");
    }
}
