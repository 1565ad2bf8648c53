/*
 * Custom View that keeps the reel's playback position and state and delegates its animation to a
 * ReelController it creates in its constructor. While playing, the position is startOffset plus
 * the wall-clock milliseconds since startTime. When stopped, it is the stored currentTimePosition,
 * and both are clamped to 0..maxTimeLength. Each property setter stores its value and queues a
 * run-once scenario to redraw. The resume and pause callbacks clear the scenario queue and then
 * either start a continuous run, freeze the position, or stop.
 */
package app.reel;

import scenario.PlayScenario;
import scenario.PlayStateScenario;
import scenario.ResetScenario;
import scenario.ScenarioList;
import scenario.StartScenario;
import scenario.StopScenario;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.syterel.overlays.Scenarios.RunContinuousScenario;
import com.syterel.overlays.Scenarios.RunOnceScenario;
import com.syterel.overlays.Scenarios.ScenariosBase;

import app.render.Disposable;
import lifecycle.ReelListener;
import app.logging.ErrorLogger;
import playback.Direction;
import playback.PlayState;
import app.attrs.ReelAttrs;

public class ReelView extends View implements
        ReelListener, Disposable {

    public ReelController controller;

    // Buffered settings
    public long startTime, startOffset;
    /**
     * Both are compared against positions built from System.currentTimeMillis differences, and
     * every position read is clamped to maxTimeLength.
     */
    public long maxTimeLength = 0, currentTimePosition = 0;
    /**
     * Picks which formula getCurrentPosition uses, and decides whether onResumed starts a
     * continuous run.
     */
    public PlayState reelState = PlayState.Stop;
    public boolean enabled;
    public Direction rewindDirection;
    /**
     * Read by the controller's frameTask. While true, no frames are drawn or rescheduled.
     */
    public boolean paused;

    ////////// Constructor //////////

    public ReelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Read source attributes
            TypedArray a = getContext().obtainStyledAttributes(attrs, ReelAttrs.reelView, 0, 0);
            try {
                // Index 2: reel state
                int enumVal = a.getInt(2, 0);
                // Out-of-range or negative attribute values fall back to Stop instead of throwing.
                reelState = enumVal >= 0 && enumVal < PlayState.values().length
                        ? PlayState.values()[enumVal]
                        : PlayState.Stop;

                // Index 3: rewind direction
                enumVal = a.getInt(3, 0);
                // Out-of-range values fall back to Forward in the same way.
                rewindDirection = enumVal >= 0 && enumVal < Direction.values().length
                        ? Direction.values()[enumVal]
                        : Direction.Forward;

                // Index 1: max time length, index 0: time position
                maxTimeLength = a.getInt(1, 45);
                currentTimePosition = a.getInt(0, 0);
            } finally {
                // release the TypedArray so that it can be reused.
                a.recycle();
            }

            // Create controller
            controller = new ReelController(this);
        } catch (Exception e) {
            // The failure is only logged and construction continues.
            ErrorLogger.log(e);
        }
    }

    /**
     * Queues a single redraw. A frame is posted only when no RunContinuousScenario is queued, and
     * postFrame itself ignores the call while a chain is already running.
     */
    public final void startRunOnce() {
        ReelController controller = this.controller;

        RunOnceScenario scenario = new RunOnceScenario();
        ScenariosBase scenarios = controller.scenarios;
        scenarios.add(scenario);
        if (scenarios.get(RunContinuousScenario.class) == null)
            controller.postFrame();
    }

    public final void startContinuous(boolean isRestarting) {
        // Re-anchors the clock at the current stored position, so elapsed play time is counted
        // from this moment.
        startTime = System.currentTimeMillis();
        startOffset = currentTimePosition;

        ReelController controller = this.controller;
        RunContinuousScenario scenario = new RunContinuousScenario();
        ScenariosBase scenarios = controller.scenarios;
        scenarios.add(scenario);
        // Any queued stop, play or play-state scenarios are collapsed into one
        // PlayStateScenario(Play).
        if (scenarios.exists(StopScenario.class)
                || scenarios.exists(PlayScenario.class)
                || scenarios.exists(PlayStateScenario.class)) {
            scenarios.remove(StopScenario.class);
            scenarios.remove(PlayScenario.class);
            scenarios.remove(PlayStateScenario.class);
            scenarios.add(new PlayStateScenario(PlayState.Play));
        }
        // This is the same list as scenarios. Start and reset scenarios are always dropped, and a
        // fresh StartScenario is added back only when restarting.
        ScenarioList scenarios1 = controller.scenarios;
        scenarios1.remove(StartScenario.class);
        scenarios1.remove(ResetScenario.class);
        if (isRestarting)
            scenarios.add(new StartScenario());
        controller.postFrame();
    }

    public final void pauseReel(boolean isSafe) {
        // Update new position
        long position = startOffset + (System.currentTimeMillis() - startTime);
        currentTimePosition = position < 0
                ? 0
                : position > maxTimeLength
                ? maxTimeLength : position;

        // Stop the continuous scenarios
        controller.setStopped(isSafe);
    }

    ////////// Public methods //////////

    /**
     * Disposes all reel resources
     */
    @Override
    public void dispose() {
        try {
            if (controller != null)
                controller.dispose();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // Properties

    /**
     * Gets the playback position value
     */
    public long getCurrentPosition() {
        PlayState playState = reelState;

        // Stop uses the stored position, Play uses the running clock, and every other state reads
        // as 0 before clamping.
        long position = playState == PlayState.Stop
                ? currentTimePosition : playState == PlayState.Play
                ? startOffset + (System.currentTimeMillis() - startTime) : 0;

        return position < 0 ? 0 : position > maxTimeLength
                ? maxTimeLength : position;
    }

    /**
     * Gets the original time position value
     */
    public long getCurrentTimePosition() {
        return currentTimePosition;
    }

    /**
     * Gets whether the reel is enabled
     */
    public boolean getIsEnabled() {
        return enabled;
    }

    /**
     * Gets the maximum time length value
     */
    public long getMaxTimeLength() {
        return maxTimeLength;
    }

    /**
     * Gets the current reel state
     */
    public PlayState getReelState() {
        return reelState;
    }

    /**
     * Gets the direction value
     */
    public Direction getRewindDirection() {
        return rewindDirection;
    }

    /**
     * Sets the playback position value
     */
    public void setCurrentTimePosition(long currentTimePosition) {
        // Resetting both anchors makes a playing reel continue from the new position instead of
        // jumping back.
        this.currentTimePosition = currentTimePosition;
        startOffset = currentTimePosition;
        startTime = System.currentTimeMillis();

        // Refresh display if reel is stopped
        if (reelState == PlayState.Stop)
            startRunOnce();
    }

    /**
     * Sets whether the reel is enabled
     */
    public void setIsEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Sets the maximum time length value
     */
    public void setMaxTimeLength(long maxTimeLength) {
        this.maxTimeLength = maxTimeLength;
        // This setter and the two below redraw on every call, even when the value is unchanged.
        startRunOnce();
    }

    /**
     * Sets the current reel state
     */
    public void setReelState(PlayState reelState) {
        this.reelState = reelState;
        startRunOnce();
    }

    /**
     * Sets the direction value
     */
    public void setRewindDirection(Direction rewindDirection) {
        this.rewindDirection = rewindDirection;
        startRunOnce();
    }

    @Override
    public final void onResumed() {
        // The queue is emptied before restarting, so scenarios left over from before the pause do
        // not resume.
        paused = false;
        ((ScenarioList) controller.scenarioSource.scenarios).clear();

        if (reelState == PlayState.Play)
            startContinuous(false);
        else
            startRunOnce();
    }

    @Override
    public final void onPaused() {
        // Setting paused first stops any frame that runs now. Because the queue was just cleared,
        // setStopped(false) adds nothing and posts no frame.
        paused = true;
        ((ScenarioList) controller.scenarioSource.scenarios).clear();
        if (reelState == PlayState.Play)
            pauseReel(false);
        else
            controller.setStopped(false);
    }
}
