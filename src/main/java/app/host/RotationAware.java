package app.host;

/**
 * An activity that reports its current page (1 = the player page), so the player keeps
 * animating only while it is shown.
 */
public interface RotationAware {
    int getRotation();
}
