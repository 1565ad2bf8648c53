package scenario;

import android.os.SystemClock;

import com.syterel.overlays.Scenarios.ScenariosBase;

/**
 * Moves the frame angle from where it is when the scenario first runs to a target angle over a
 * fixed time, then ends.
 */
public abstract class AngleRampScenario extends ScenariosBase.Scenario {
    public long startTime = -1L;
    public float fromAngle;
    public boolean done;

    /** How long the ramp takes, in ms. */
    protected abstract long durationMs();

    /** The angle the ramp ends at. */
    protected abstract float targetAngle();

    @Override
    public void preInvalidate() {
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
            fromAngle = AngleState.angle;
        }
        float fraction = Math.min(1f, (now - startTime) / (float) durationMs());
        AngleState.angle = fromAngle + (targetAngle() - fromAngle) * fraction;
        done = fraction >= 1f;
    }

    @Override
    public boolean postInvalidate() {
        return done;
    }
}
