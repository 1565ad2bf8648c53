package scenario;

import playback.PlayState;

/**
 * Moves the tonearm to where the given play state puts it: onto the play position for Play, onto
 * the rest otherwise.
 */
public class PlayStateScenario extends TonearmScenario {
    public final PlayState state;

    public PlayStateScenario(PlayState state) {
        this.state = state;
    }

    @Override
    public float target() {
        return state == PlayState.Play ? Math.max(AngleState.progress, 0f) : -1f;
    }
}
