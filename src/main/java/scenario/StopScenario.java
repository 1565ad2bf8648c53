package scenario;

/**
 * Moves the tonearm to position (-1, the rest, by default); immediate puts it there at once.
 */
public class StopScenario extends TonearmScenario {
    public float position = -1f;
    public boolean immediate;

    @Override
    public float target() {
        return position;
    }

    @Override
    public boolean isImmediate() {
        return immediate || super.isImmediate();
    }
}
