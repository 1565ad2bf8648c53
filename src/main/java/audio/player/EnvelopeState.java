/*
 * Per-channel meter state that VisualizerProcessor updates once per buffer: raw peaks plus fast
 * and slow smoothed levels.
 */
package audio.player;

import math.InterpolationUtils;

public final class EnvelopeState {
    public float leftFast;
    public float rightFast;
    public float leftSlow;
    public float rightSlow;
    public int peakLeft;
    public int peakRight;


    public static float smooth(float current, float target, float rate) {
        // Rising targets always blend at 0.8; falling ones use the caller's rate.
        float smoothRate = target > current ? 0.8F : rate;
        return InterpolationUtils.interpolate(target, current, smoothRate, current);
    }
}
