package scenario;

import android.os.SystemClock;

import com.syterel.overlays.Scenarios.ScenariosBase;

import app.prefs.PlayerSettings;

/**
 * Moves the tonearm (AngleState.speed) to the position given by target(), at UNITS_PER_SECOND, or
 * at once when smooth tonearm movement is off; the scenario ends when the arm is there.
 */
public abstract class TonearmScenario extends ScenariosBase.Scenario {
    public static final float UNITS_PER_SECOND = 1.5f;

    public long lastTime = -1L;
    public boolean done;

    /** The tonearm position to move to. */
    public abstract float target();

    /** True to put the arm there in one frame. */
    public boolean isImmediate() {
        return !PlayerSettings.isSmoothTonearmMovement();
    }

    @Override
    public void preInvalidate() {
        long now = SystemClock.uptimeMillis();
        float goal = target();
        if (isImmediate() || lastTime < 0 && AngleState.speed == goal) {
            AngleState.speed = goal;
            done = true;
            return;
        }
        float step = lastTime < 0 ? 0f : (now - lastTime) / 1000f * UNITS_PER_SECOND;
        lastTime = now;
        float distance = goal - AngleState.speed;
        if (Math.abs(distance) <= step) {
            AngleState.speed = goal;
            done = true;
        } else {
            AngleState.speed += Math.signum(distance) * step;
        }
    }

    @Override
    public boolean postInvalidate() {
        return done;
    }
}
