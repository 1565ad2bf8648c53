package app.util;

import app.events.MeterEvents;
import app.logging.ErrorLogger;
import app.playback.PlaybackService;

import java.util.ArrayList;

/**
 * A deferred step posted from the audio engine; {@code kind} selects what it does with its
 * argument:
 * <ul>
 * <li>5: the argument is the PlaybackService whose track has ended; the service moves on to the
 * next track, as for the NEXT command.</li>
 * <li>7: the argument is the float[] of spectrum bands; it is delivered to every MeterEvents
 * spectrum listener.</li>
 * </ul>
 */
public final class ReflectionUtils implements Runnable {

    public final int kind;
    public final Object arg;

    public ReflectionUtils(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 5:
                    ((PlaybackService) arg).restoreLastTrack();
                    break;
                case 7: {
                    // A null list means nothing is sent.
                    ArrayList listeners = (ArrayList) MeterEvents.playbackListeners.holder;
                    if (listeners != null) {
                        for (MeterEvents.ValuesCallback listener
                                : (ArrayList<MeterEvents.ValuesCallback>) listeners) {
                            listener.onValues((float[]) arg);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
