package scenario;

/**
 * Lowers the tonearm from where it is onto the current play position, as when the deck is started
 * by hand.
 */
public class PlayScenario extends TonearmScenario {
    @Override
    public float target() {
        return Math.max(AngleState.progress, 0f);
    }
}
