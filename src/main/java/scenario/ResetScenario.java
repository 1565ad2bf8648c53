package scenario;

import android.os.SystemClock;

import com.syterel.overlays.Scenarios.ScenariosBase;

/**
 * Spins the disc down: the frame angle falls from where it is to 0 over SPIN_DOWN_MS.
 */
public class ResetScenario extends ScenariosBase.Scenario {
    public static final long SPIN_DOWN_MS = 1200L;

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
        float fraction = Math.min(1f, (now - startTime) / (float) SPIN_DOWN_MS);
        AngleState.angle = fromAngle * (1f - fraction);
        done = fraction >= 1f;
    }

    @Override
    public boolean postInvalidate() {
        return done;
    }
}
