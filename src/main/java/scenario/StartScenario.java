package scenario;

/**
 * Spins the disc up: the frame angle grows from where it is to the full-speed angle over
 * SPIN_UP_MS, then the scenario ends and the continuous run takes over.
 */
public class StartScenario extends AngleRampScenario {
    public static final long SPIN_UP_MS = 800L;

    @Override
    protected long durationMs() {
        return SPIN_UP_MS;
    }

    @Override
    protected float targetAngle() {
        return AngleState.continuousAngle;
    }
}
