package scenario;

import playback.PlayState;

/**
 * The reel state shared by the scenarios and the frame being drawn. angle is the disc turn of the
 * current frame in degrees and continuousAngle the turn per frame at full speed; speed is the
 * tonearm position (0 at the record's start, 1 at its end, -1 on the rest), progress the play
 * position as a fraction of the track (-1 when not playing).
 */
public final class AngleState {
    public static float angle;
    public static float continuousAngle;
    public static PlayState playState = PlayState.Stop;
    public static float progress = -1f;
    public static float speed = -1f;

    private AngleState() {
    }
}
