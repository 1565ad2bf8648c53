package scenario;

/**
 * Spins the disc down: the frame angle falls from where it is to 0 over SPIN_DOWN_MS.
 */
public class ResetScenario extends AngleRampScenario {
    public static final long SPIN_DOWN_MS = 1200L;

    @Override
    protected long durationMs() {
        return SPIN_DOWN_MS;
    }

    @Override
    protected float targetAngle() {
        return 0f;
    }
}
