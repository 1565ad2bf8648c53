/*
 * Turns player commands into intents aimed at MediaPlayerService, each with a prefixed action name
 * and its extras, and hands them to the inherited dispatch, which sends, queues or drops them.
 * Every command first reads the weakly held context and does nothing when getContext returns null.
 * onTrackSelected funnels into chooseTrack, and sendAction covers actions that need no extras.
 */
package app.player.control;

import app.model.Track;

import android.content.Context;
import android.content.Intent;

import com.syterel.vinylage.MediaPlayer.MediaPlayerService;

import java.lang.ref.WeakReference;

public class MediaServiceController extends ServiceControllerBase {

    public MediaServiceController(Context context) {
        // Held weakly so the controller does not keep the context alive; commands stop once
        // getContext yields null.
        this.context = new WeakReference<>(context);
        // Used both as the intent target and, in dispatch, to recognise the service among running
        // services by class name.
        this.serviceClass = MediaPlayerService.class;
    }

    @Override
    public final void onTrackSelected(Track track) {
        // The track's index is sent as the order id and its id as the music id; a null track
        // throws here.
        chooseTrack(track.index, track.id);
    }

    public final void setContinuous(boolean continuous) {
        Context ctx = getContext();
        if (ctx != null) {
            Intent serviceIntent = new Intent(ctx, serviceClass);
            // setIntentAction prefixes the name through CommonUtils.prefixName, so the service
            // receives the prefixed action rather than the bare SET_CONTINUOUS.
            setIntentAction(serviceIntent, "SET_CONTINUOUS");
            serviceIntent.putExtra("KEY_CONTINUOUS", continuous);
            // If the gate, permission or background-restriction checks in dispatch fail, this
            // intent is dropped without notice.
            dispatch(ctx, serviceIntent);
        }
    }

    public final void seekTo(int trackPosition) {
        Context ctx = getContext();
        if (ctx != null) {
            Intent serviceIntent = new Intent(ctx, serviceClass);
            setIntentAction(serviceIntent, "SEEK_TO");
            serviceIntent.putExtra("KEY_TRACK_POSITION", trackPosition);
            dispatch(ctx, serviceIntent);
        }
    }

    public final void setShuffle(boolean shuffle) {
        Context ctx = getContext();
        if (ctx != null) {
            Intent serviceIntent = new Intent(ctx, serviceClass);
            setIntentAction(serviceIntent, "SET_SHUFFLE");
            serviceIntent.putExtra("KEY_SHUFFLE", shuffle);
            dispatch(ctx, serviceIntent);
        }
    }

    public final void chooseTrack(int trackOrderId, long trackMusicId) {
        Context ctx = getContext();
        if (ctx != null) {
            Intent serviceIntent = new Intent(ctx, serviceClass);
            setIntentAction(serviceIntent, "CHOOSE_TRACK");
            serviceIntent.putExtra("KEY_TRACK_ORDER_ID", trackOrderId);
            serviceIntent.putExtra("KEY_TRACK_MUSIC_ID", trackMusicId);
            dispatch(ctx, serviceIntent);
        }
    }

    public final void setVolume(float volume) {
        Context ctx = getContext();
        if (ctx != null) {
            Intent serviceIntent = new Intent(ctx, serviceClass);
            setIntentAction(serviceIntent, "SET_VOLUME");
            // The volume is passed as given, with no range check on this side.
            serviceIntent.putExtra("KEY_VOLUME", volume);
            dispatch(ctx, serviceIntent);
        }
    }

    public final void setVolumeMute(boolean volumeMute) {
        Context ctx = getContext();
        if (ctx != null) {
            Intent serviceIntent = new Intent(ctx, serviceClass);
            setIntentAction(serviceIntent, "SET_VOLUME_MUTE");
            serviceIntent.putExtra("KEY_VOLUME_MUTE", volumeMute);
            dispatch(ctx, serviceIntent);
        }
    }

    /**
     * Switches the loudness effect of the player on or off (SET_LOUDNESS, extra KEY_LOUDNESS).
     */
    public final void setLoudness(boolean loudness) {
        Context ctx = getContext();
        if (ctx != null) {
            Intent serviceIntent = new Intent(ctx, serviceClass);
            setIntentAction(serviceIntent, "SET_LOUDNESS");
            serviceIntent.putExtra("KEY_LOUDNESS", loudness);
            dispatch(ctx, serviceIntent);
        }
    }

    @Override
    public final void sendAction(String action) {
        Context ctx = getContext();
        if (ctx != null) {
            Intent serviceIntent = new Intent(ctx, serviceClass);
            // With no extras, the action's suffix alone decides delivery: GET_STATE or
            // PAUSE_BECOMING_NOISY is dropped unless the service is already running.
            setIntentAction(serviceIntent, action);
            dispatch(ctx, serviceIntent);
        }
    }
}
