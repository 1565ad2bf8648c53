package scenario;

import android.os.SystemClock;

import com.syterel.overlays.Scenarios.ScenariosBase;

/**
 * Holds the tonearm where the user put it for a while, until the player has moved to that
 * position, so the arm does not jump back to the old one meanwhile.
 */
public class OverrideScenario extends ScenariosBase.Scenario {
    public final float position;
    public final long until;

    public OverrideScenario(float position, long durationMs) {
        this.position = position;
        this.until = SystemClock.uptimeMillis() + durationMs;
    }

    @Override
    public void preInvalidate() {
        AngleState.speed = position;
    }

    @Override
    public boolean postInvalidate() {
        return SystemClock.uptimeMillis() >= until;
    }
}
