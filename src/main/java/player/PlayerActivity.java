package player;

/**
 * Marks the activities that CommonUtils.finishCaptureActivities closes when the app exits.
 */
public interface PlayerActivity {
}
