package app.vu;

/**
 * Control of a VU meter view by the player page: run while playing, pause with the page, and the
 * scaling of the levels.
 */
public interface VuListener {
    void start();

    void stop();

    void onResumed();

    void onPaused();

    void dispose();

    void setVUScalingMode(ScalingMode mode);
}
