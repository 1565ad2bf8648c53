/*
 * Receives service broadcasts on behalf of one provider, copies them into the provider's shared
 * static state, and redraws all of its widgets. A service state broadcast replaces the playback
 * state. A track info broadcast stores a clone of the track and starts a cover load. An invalidate
 * request only redraws.
 */
package widget;

import app.assetpack.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.ErrorLogger;
import app.model.Track;
import playback.PlaybackState2;

public final class WidgetUpdateReceiver extends BroadcastReceiver {
    public final VinylWidgetProvider provider;

    public WidgetUpdateReceiver(VinylWidgetProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        try {
            String type = CommonUtils.stripPrefix(intent.getAction());
            // A null type ends handling without any redraw.
            if (type == null) return;

            if (type.equals("broadcasting.SERVICE_STATE")) {
                PlaybackState2 state = (PlaybackState2) intent.getSerializableExtra("KEY_SERVICE_STATE");
                VinylWidgetProvider.playbackState = (PlaybackState2) intent.getSerializableExtra("KEY_SERVICE_STATE");
                provider.updateAllWidgets(ctx);
            } else if (type.equals("broadcasting.TRACK_INFO")) {
                Track track = intent.getParcelableExtra("KEY_TRACK_INFO");
                // A track broadcast that carries no track leaves the current track and the widgets
                // unchanged.
                if (track != null) {
                    // The stored copy is a clone, so later changes to the parcel's object do not
                    // affect the shared track.
                    VinylWidgetProvider.trackInfo = track.clone();
                    provider.fetchCoverArt(ctx);
                    provider.updateAllWidgets(ctx);
                }
            } else if (type.equals("broadcasting.INVALIDATE_WIDGET")) {
                provider.updateAllWidgets(ctx);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
