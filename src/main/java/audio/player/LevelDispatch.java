/*
 * Carries one pair of smoothed meter levels from the audio thread to the main thread, where run
 * hands them to the registered listeners.
 */
package audio.player;

import app.events.MeterEvents;

import java.util.ArrayList;

public final class LevelDispatch implements Runnable {
    public final float leftLevel;
    public final float rightLevel;


    public LevelDispatch(float leftLevel, float rightLevel) {
        this.leftLevel = leftLevel;
        this.rightLevel = rightLevel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // With no listener list nothing happens; each listener gets the same left and right
        // values, in list order.
        ArrayList listeners = (ArrayList) MeterEvents.levelListeners.holder;
        if (listeners != null) {
            for (MeterEvents.PointCallback listener : (ArrayList<MeterEvents.PointCallback>) listeners) {
                listener.onPoint(this.leftLevel, this.rightLevel);
            }
        }
    }
}
