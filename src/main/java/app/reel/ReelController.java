/*
 * Runs the frame loop that animates a ReelView from a queue of scenarios, and turns the queued
 * scenario types into the values kept in AngleState. frameTask invalidates the view once per tick
 * and posts itself again on the handler while scenarios remain, the view is not paused, animation
 * is not disabled and the controller is not disposed. ReelView and the track-completed callback
 * add and remove scenarios, then call postFrame or setStopped to restart the loop. The constructor
 * registers with PlayerSettings and ServiceEvents, and dispose removes those registrations and
 * cancels any pending frame.
 */
package app.reel;

import android.os.Handler;

import com.syterel.overlays.Scenarios.RunContinuousScenario;
import com.syterel.overlays.Scenarios.ScenariosBase;

import app.broadcast.ServiceEvents;
import app.deck.state.StateHolder;
import app.render.Disposable;
import app.logging.ErrorLogger;
import model.AnimationMode;
import mode.ReelMode;
import playback.PlayState;
import app.prefs.PlayerSettings;
import ads.profile.MediaUtils;
import scenario.AngleState;
import scenario.OverrideScenario;
import scenario.PlayScenario;
import scenario.PlayStateScenario;
import scenario.ResetScenario;
import scenario.ScenarioList;
import scenario.ScenarioSource;
import scenario.StartScenario;
import scenario.StopScenario;

public final class ReelController implements Disposable,
        PlayerSettings.AnimationQualityListener, ServiceEvents.TrackCompletedListener {

    /**
     * Queue shared with ReelView; frameTask keeps rescheduling only while its count is non-zero.
     */
    public ScenarioList scenarios;
    /**
     * Its scenarios field is pointed at the same list in the constructor, and ReelView clears the
     * queue through it.
     */
    public ScenarioSource scenarioSource;
    /**
     * Milliseconds between frames, computed as 1000 / fps and truncated, so 30 fps gives 33 ms. It
     * is 0 when fps is 0.
     */
    public int frameDelay;
    public final StateHolder<PlayState> stateHolder = new StateHolder<>();

    public ReelView reelView;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the controller, and every rescheduled frame runs on that thread.
     */
    public final Handler handler;

    /**
     * When set to Disable, frameTask stops rescheduling at the next tick.
     */
    public AnimationMode animationMode;
    /**
     * Read only by updateAngle. Manual makes it pass the caller's angle through instead of
     * deriving one from the queue.
     */
    public ReelMode controlMode = ReelMode.Auto;
    /**
     * Read only by updateSpeed, independently of controlMode. Manual makes it store the caller's
     * speed.
     */
    public ReelMode requestedMode = ReelMode.Auto;

    public float framesPerSecond;
    /**
     * Set at the end of dispose. Once set, postFrame does nothing and frameTask stops
     * rescheduling.
     */
    public boolean disposed = false;
    /**
     * True while a frame chain is running. postFrame starts a new chain only when this is false,
     * so two postDelayed chains never run side by side.
     */
    public boolean animating = false;

    public ReelController(ReelView reelView) {
        // Assigned before the try so the final field is always set even if the rest of the setup
        // throws.
        handler = new Handler();

        // Any exception here is logged, and the controller is left with whatever fields were
        // assigned before the failure.
        try {
            this.reelView = reelView;
            scenarios = new ScenarioList();
            scenarioSource = new ScenarioSource();
            scenarioSource.scenarios = scenarios;

            animationMode = PlayerSettings.getAnimationQuality();
            framesPerSecond = MediaUtils.angleFor(animationMode);

            float framesPerSecond = MediaUtils.angleFor(animationMode);
            // The zero check avoids a float division by zero. That division would yield Infinity,
            // which the cast turns into Integer.MAX_VALUE.
            frameDelay = framesPerSecond != 0 ? (int)(1000 / framesPerSecond) : 0;
            // Both registrations keep this instance reachable from the static listener lists until
            // dispose removes it.
            PlayerSettings.animationQualityListeners.add(this);
            ServiceEvents.completedListeners.add(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onCompleted() {
        // Called when a track completes. It queues a reset, drops the continuous run, and queues
        // an immediate stop that puts the reel back at position 0.
        ScenariosBase scenarios = this.scenarios;
        try {
            scenarios.add(new ResetScenario());
            scenarios.remove(RunContinuousScenario.class);
            StopScenario scenario = new StopScenario();
            scenario.position = 0;
            scenario.immediate = true;
            scenarios.add(scenario);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Removes the continuous, start and reset scenarios. When isSafe is true it re-queues a single
     * ResetScenario. If anything is still queued, such as stop or play-state scenarios, it kicks a
     * frame so those can finish animating.
     */
    public final void setStopped(boolean isSafe) {
        ScenariosBase scenarios = this.scenarios;

        scenarios.remove(RunContinuousScenario.class);
        this.scenarios.remove(StartScenario.class);
        this.scenarios.remove(ResetScenario.class);
        if (isSafe)
            scenarios.add(new ResetScenario());
        if (this.scenarios.getCount() > 0)
            postFrame();
    }

    public final Runnable frameTask = new Runnable() {
        @Override
        public final void run() {
            try {
                // Set before any drawing so that a postFrame call made during invalidate does not
                // start a second chain.
                animating = true;

                boolean isPaused = reelView.paused;
                ScenarioList scenarios = ReelController.this.scenarios;
                if (!isPaused && scenarios.getCount() != 0
                        && animationMode != AnimationMode.Disable
                        && !disposed) {
                    // The pre and post hooks wrap the view's invalidate in this order each tick.
                    scenarios.preInvalidate();
                    reelView.invalidate();
                    scenarios.postInvalidate();
                    // The count is checked again after postInvalidate because the hooks may have
                    // changed the queue. An empty queue ends the chain and clears animating.
                    if (handler != null && scenarios.getCount() != 0)
                        handler.postDelayed(frameTask, frameDelay);
                    else
                        animating = false;
                } else
                    animating = false;
            } catch (Exception e) {
                ErrorLogger.log(e, "Exception was thrown on scheduling of animation");
            }
        }
    };

    /**
     * In Manual mode, the stored angle's magnitude is capped at twice AngleState.continuousAngle
     * and keeps its sign. With continuousAngle 10 and a request of -35, the stored value is -20.
     * In other modes the angle comes from the queue: start or reset scenarios take priority and
     * keep the current AngleState.angle, a continuous run uses continuousAngle, and otherwise the
     * angle is 0.
     */
    public final float updateAngle(float requestedAngle) {
        float angle = requestedAngle;
        float sourceAngle;

        if (controlMode == ReelMode.Manual) {
            float normalizedAngle = Math.min(Math.abs(angle), AngleState.continuousAngle * 2f);
            // The stored angle is clamped, the returned one is not
            sourceAngle = angle;
            angle = normalizedAngle * Math.signum(angle);
        } else {
            ScenariosBase scenarios = this.scenarios;
            if (scenarios.exists(StartScenario.class)
                    || scenarios.exists(ResetScenario.class)) {
                angle = AngleState.angle;
            } else if (scenarios.exists(RunContinuousScenario.class)) {
                angle = AngleState.continuousAngle;
            } else {
                angle = 0f;
            }
            sourceAngle = angle;
        }

        // Folds values past ±300 by a single turn, so 310 becomes -50 and -320 becomes 40. Only
        // one turn is removed, so 700 becomes 340.
        if (angle > 300)
            angle -= 360;
        else if (angle < -300)
            angle += 360;
        AngleState.angle = angle;

        if (sourceAngle > 300)
            sourceAngle -= 360;
        else if (sourceAngle < -300)
            sourceAngle += 360;

        return sourceAngle;
    }

    public final float updateSpeed(PlayState playState, float position,
                                   float maxTimeLength, float requestedSpeed) {
        // Set play status
        AngleState.playState = playState;

        // Set progress level
        float progressCapped, progress;
        // Progress is position / maxTimeLength, clamped to 0..1, and only while playing with a
        // positive length. For example, 30 of 45 gives about 0.667 and 60 of 45 gives 1. Any other
        // case stores -1.
        if (maxTimeLength > 0f && playState == PlayState.Play) {
            progress = position / maxTimeLength;
            progressCapped = Math.max(progress, 0);
            progressCapped = Math.min(progressCapped, 1);
            progress = progressCapped;
        } else
            progress = -1;
        AngleState.progress = progress;

        // Update speed value
        if (requestedMode == ReelMode.Manual) {
            AngleState.speed = requestedSpeed;
        } else {
            ScenariosBase scenarios = this.scenarios;
            // While any play-state, stop, play or override scenario is queued, the previous
            // AngleState.speed is kept unchanged. Otherwise the speed follows progress while
            // playing and is -1 in any other state.
            if (!scenarios.exists(PlayStateScenario.class)
                    && !scenarios.exists(StopScenario.class)
                    && !scenarios.exists(PlayScenario.class)
                    && !scenarios.exists(OverrideScenario.class)) {
                float speed = playState == PlayState.Play
                        ? AngleState.progress : -1;
                AngleState.speed = speed;
            }
        }

        return AngleState.speed;
    }

    /**
     * Runs the first frame synchronously on the caller's thread. Later frames arrive through the
     * handler.
     */
    public final void postFrame() {
        if (!animating && !disposed)
            frameTask.run();
    }

    @Override
    public final void dispose() {
        try {
            // Emptying the queue also makes a frame already running stop rescheduling after its
            // post-invalidate count check.
            scenarios.clear();
            ServiceEvents.completedListeners.remove(this);
            PlayerSettings.animationQualityListeners.remove(this);

            // Pending callbacks are removed only when a chain is marked as running.
            if (animating && handler != null)
                handler.removeCallbacks(frameTask);
            disposed = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onAnimationQualityChanged(AnimationMode animationMode) {
        try {
            // The new delay takes effect on the next postDelayed. No frame is posted from here.
            this.animationMode = animationMode;
            framesPerSecond = MediaUtils.angleFor(animationMode);
            float fps = MediaUtils.angleFor(this.animationMode);
            frameDelay = fps != 0 ? (int)(1000 / fps) : 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
