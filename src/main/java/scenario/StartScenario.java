package scenario;

import android.os.SystemClock;

import com.syterel.overlays.Scenarios.ScenariosBase;

/**
 * Spins the disc up: the frame angle grows from where it is to the full-speed angle over
 * SPIN_UP_MS, then the scenario ends and the continuous run takes over.
 */
public class StartScenario extends ScenariosBase.Scenario {
    public static final long SPIN_UP_MS = 800L;

    public long startTime = -1L;
    public float fromAngle;
    public boolean done;

    @Override
    public void preInvalidate() {
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
            fromAngle = AngleState.angle;
        }
        float fraction = Math.min(1f, (now - startTime) / (float) SPIN_UP_MS);
        AngleState.angle = fromAngle + (AngleState.continuousAngle - fromAngle) * fraction;
        done = fraction >= 1f;
    }

    @Override
    public boolean postInvalidate() {
        return done;
    }
}
