package com.syterel.vinylage.Views.Turntable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import app.deck.state.StateHolder;
import app.deck.view.TurntableBitmapBase;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.Track;
import app.player.control.MediaServiceController;
import app.prefs.PlayerSettings;
import app.reel.PlaybackUtils;
import app.reel.ReelView;
import app.reel.ScratchSoundPlayer;
import app.touch.TouchFilter;
import app.vinyl.DrawListener;
import app.vinyl.PresetItem;
import app.vinyl.Sleeve;

import mode.ReelMode;
import model.Alignment;
import model.DrawContext;
import model.RpmSpeed;
import model.TouchArea;
import model.ZoomLevel;

import playback.Direction;
import playback.PlayState;

import scenario.AngleState;
import scenario.OverrideScenario;
import scenario.PlayStateScenario;
import scenario.StartScenario;
import scenario.StopScenario;

/**
 * The deck on the player page. It builds the deck item of the chosen turntable model
 * (PlaybackUtils.createSourceFactory), lays it out at the zoom level, draws it on every reel frame
 * with the disc turn and tonearm position of the reel controller, and maps touches to the deck:
 * dragging the tonearm seeks, turning the disc scratches, and the backlights and the start/stop
 * button toggle.
 */
public class TurntableView extends ReelView implements TouchFilter {
    /** How long a dropped tonearm stays where it was put while the player seeks. */
    public static final long SEEK_HOLD_MS = 1000L;

    public DrawContext drawContext = DrawContext.Normal;
    public TurntableBitmapBase item;
    public PresetItem turntableInfo;
    public ZoomLevel zoomLevel = ZoomLevel.Normal;
    public DrawListener vinylDiscInfo;
    public Sleeve vinylLabelInfo;
    public Track songInfo;
    public Alignment alignment = Alignment.Center;

    /** Where the deck item is drawn inside this view (it is larger than the view when zoomed). */
    public int offsetX, offsetY;

    // Touch state
    public TouchArea touchArea = TouchArea.None;
    public boolean dragging;
    public float lastTouchAngle;
    public float pendingScratch;
    public float requestedTonearm = -1f;
    public ScratchSoundPlayer scratchPlayer;
    /** The play state of the last frame drawn, to see a start or stop happen. */
    public PlayState shownState;

    public TurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PresetItem getTurntableInfo() {
        return turntableInfo;
    }

    /** Shows another turntable model: the deck item is built anew. */
    public void setTurntableInfo(PresetItem turntableInfo) {
        this.turntableInfo = turntableInfo;
        rebuildItem();
    }

    public ZoomLevel getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(ZoomLevel zoomLevel) {
        this.zoomLevel = zoomLevel != null ? zoomLevel : ZoomLevel.Normal;
        layoutItem();
    }

    public DrawListener getVinylDiscInfo() {
        return vinylDiscInfo;
    }

    /** Puts another disc on the deck; its format changes the geometry, so the item is rebuilt. */
    public void setVinylDiscInfo(DrawListener disc) {
        vinylDiscInfo = disc;
        rebuildItem();
    }

    public Sleeve getVinylLabelInfo() {
        return vinylLabelInfo;
    }

    public void setVinylLabelInfo(Sleeve label) {
        vinylLabelInfo = label;
        if (item != null) {
            item.sleeve = label;
            bindItem();
        }
    }

    /** The track whose title, artist and album the label shows. */
    public void setSongInfo(Track track) {
        songInfo = track;
        bindItem();
    }

    /** The scale of the deck at each zoom level: Normal fits the view, the others enlarge it. */
    public static float zoomFactor(ZoomLevel level) {
        switch (level) {
            case ZoomIn:
                return 1.5f;
            case ZoomOut:
                return 1.25f;
            default:
                return 1f;
        }
    }

    public final void rebuildItem() {
        TurntableBitmapBase old = item;
        item = null;
        if (old != null) {
            try {
                old.dispose();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        if (turntableInfo != null) {
            try {
                item = PlaybackUtils.createSourceFactory(getContext(), turntableInfo.turntableType,
                        vinylDiscInfo, vinylLabelInfo);
                if (item != null) {
                    item.view = this;
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        layoutItem();
    }

    /**
     * Asks for a frame: through the reel's frame chain, and directly as well, since the chain
     * draws nothing while the animation quality is Disable.
     */
    public final void requestFrame() {
        startRunOnce();
        invalidate();
    }

    /** Sizes the deck item for this view and the zoom level, then binds it. */
    public final void layoutItem() {
        int w = getWidth();
        int h = getHeight();
        if (item == null || w <= 0 || h <= 0) {
            requestFrame();
            return;
        }
        float factor = zoomFactor(zoomLevel);
        int zoomedW = Math.round(w * factor);
        int zoomedH = Math.round(h * factor);
        try {
            item.onSizeChanged(zoomedW, zoomedH, alignment);
            // A zoomed deck keeps the platter centre in the middle of the view, as far as the
            // deck's edges allow.
            int centerX = item.originX + item.pivotX;
            int centerY = item.originY + item.pivotY;
            offsetX = Math.max(w - zoomedW, Math.min(0, w / 2 - centerX));
            offsetY = Math.max(h - zoomedH, Math.min(0, h / 2 - centerY));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        bindItem();
    }

    public final void bindItem() {
        if (item != null && item.viewWidth > 0) {
            try {
                item.onBind(songInfo);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        requestFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItem();
    }

    /** The disc turn per frame at full speed, from the disc's speed and the frame rate. */
    public final float fullSpeedAngle() {
        float fps = controller.framesPerSecond;
        if (fps <= 0) {
            return 0f;
        }
        RpmSpeed rpm = vinylDiscInfo != null ? vinylDiscInfo.rpmSpeed : RpmSpeed.Rpm33;
        float perMinute = rpm == RpmSpeed.Rpm45 ? 45f : rpm == RpmSpeed.Rpm78 ? 78f : 100f / 3f;
        // One turn per minute is 6 degrees per second.
        return perMinute * 6f / fps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controller == null) {
            return;
        }
        applyRequestedState();
        if (item == null || item.viewWidth <= 0) {
            return;
        }
        try {
            AngleState.continuousAngle = fullSpeedAngle();
            if (reelState != shownState) {
                // A start or stop moves the tonearm over smoothly instead of in one jump.
                if (shownState != null && controller.requestedMode == ReelMode.Auto
                        && PlayerSettings.isSmoothTonearmMovement()) {
                    controller.scenarios.add(new PlayStateScenario(reelState));
                    controller.postFrame();
                }
                shownState = reelState;
            }
            float turn = controller.updateAngle(pendingScratch);
            pendingScratch = 0f;
            if (controller.controlMode == ReelMode.Auto && rewindDirection == Direction.Backward) {
                turn = -turn;
            }
            float tonearm = controller.updateSpeed(reelState, getCurrentPosition(),
                    maxTimeLength, requestedTonearm);
            canvas.save();
            canvas.translate(offsetX, offsetY);
            item.onDraw(canvas, dragging, reelState, turn, tonearm, drawContext);
            canvas.restore();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Carries out a start or stop asked for through controller.stateHolder (the deck's buttons):
     * the player is told to play or pause, once per request.
     */
    public final void applyRequestedState() {
        StateHolder<PlayState> holder = controller.stateHolder;
        PlayState wanted = holder.current;
        if (wanted == null) {
            return;
        }
        holder.current = null;
        holder.previous = null;
        holder.active = false;
        MediaServiceController service = ServiceLocator.get(MediaServiceController.class);
        if (service != null) {
            service.sendAction(wanted == PlayState.Play ? "PLAY" : "PAUSE");
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (item != null) {
            try {
                item.dispose();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            item = null;
        }
        if (scratchPlayer != null) {
            scratchPlayer.dispose();
            scratchPlayer = null;
        }
    }

    /** Whether a touch may start a gesture of the container: not when it lands on the deck's parts. */
    @Override
    public boolean accept(MotionEvent event) {
        if (item == null) {
            return true;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int x = (int) event.getRawX() - location[0] - offsetX;
        int y = (int) event.getRawY() - location[1] - offsetY;
        return item.hitTest(x, y) == TouchArea.None;
    }

    public static boolean isScratchingEnabled() {
        if (!PlayerSettings.scratchingLoaded) {
            PlayerSettings.scratchingEnabled = PlayerSettings.prefs.getBoolean("Scratching", true);
            PlayerSettings.scratchingLoaded = true;
        }
        return PlayerSettings.scratchingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (item == null) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX() - offsetX;
        int y = (int) event.getY() - offsetY;
        try {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchArea = item.hitTest(x, y);
                    if (touchArea == TouchArea.None) {
                        return super.onTouchEvent(event);
                    }
                    holdTouch(true);
                    if (touchArea == TouchArea.TonearmHeadshell) {
                        dragging = true;
                        drawContext = DrawContext.Up;
                        requestedTonearm = AngleState.speed;
                        controller.requestedMode = ReelMode.Manual;
                    } else if (touchArea == TouchArea.Vinyl || touchArea == TouchArea.Label) {
                        dragging = true;
                        lastTouchAngle = item.angleTo(x, y);
                        controller.controlMode = ReelMode.Manual;
                    }
                    requestFrame();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (touchArea == TouchArea.TonearmHeadshell) {
                        requestedTonearm = item.tonearmPosition(x, y);
                        requestFrame();
                    } else if (touchArea == TouchArea.Vinyl || touchArea == TouchArea.Label) {
                        scratch(item.angleTo(x, y));
                    }
                    return touchArea != TouchArea.None;
                case MotionEvent.ACTION_UP:
                    endTouch(true);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    endTouch(false);
                    return true;
                default:
                    return touchArea != TouchArea.None;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** Turns the disc by the finger's move around the spindle, with the scratch sound if on. */
    public final void scratch(float angle) {
        // angleTo grows counterclockwise, the disc angle clockwise.
        float turn = lastTouchAngle - angle;
        if (turn > 180f) {
            turn -= 360f;
        } else if (turn < -180f) {
            turn += 360f;
        }
        lastTouchAngle = angle;
        pendingScratch += turn;
        if (turn != 0f && isScratchingEnabled()) {
            if (scratchPlayer == null) {
                scratchPlayer = new ScratchSoundPlayer();
            }
            scratchPlayer.playScratch(turn);
        }
        requestFrame();
    }

    public final void endTouch(boolean completed) {
        TouchArea area = touchArea;
        touchArea = TouchArea.None;
        dragging = false;
        holdTouch(false);
        if (area == TouchArea.TonearmHeadshell) {
            controller.requestedMode = ReelMode.Auto;
            dropTonearm(completed ? requestedTonearm : AngleState.speed);
        } else if (area == TouchArea.Vinyl || area == TouchArea.Label) {
            controller.controlMode = ReelMode.Auto;
            if (scratchPlayer != null) {
                scratchPlayer.activeSide = -1;
            }
            // The disc spins up again from the hand's speed while playing.
            if (reelState == PlayState.Play) {
                controller.scenarios.add(new StartScenario());
            }
        } else if (completed) {
            if (area == TouchArea.StrobingBacklight) {
                PlayerSettings.setStrobingBacklight(!PlayerSettings.isStrobingBacklight());
            } else if (area == TouchArea.StylusBacklight) {
                PlayerSettings.setStylusBacklight(!PlayerSettings.isStylusBacklight());
            } else if (area == TouchArea.ToggleButton) {
                controller.stateHolder.setState(reelState == PlayState.Play ? PlayState.Stop : PlayState.Play);
            }
        }
        requestFrame();
    }

    /**
     * Puts the tonearm down where it was let go: on the record the player seeks to that place and
     * plays, on the rest (a position below 0) playback pauses.
     */
    public final void dropTonearm(float position) {
        MediaServiceController service = ServiceLocator.get(MediaServiceController.class);
        if (position >= 0f) {
            drawContext = DrawContext.Down;
            controller.scenarios.add(new OverrideScenario(position, SEEK_HOLD_MS));
            long target = (long) (position * maxTimeLength);
            setCurrentTimePosition(target);
            if (service != null) {
                service.seekTo((int) target);
                // An arm put down on a still record starts it.
                if (reelState != PlayState.Play) {
                    service.sendAction("PLAY");
                }
            }
        } else {
            drawContext = DrawContext.Normal;
            StopScenario stop = new StopScenario();
            stop.position = -1f;
            controller.scenarios.add(stop);
            if (reelState == PlayState.Play && service != null) {
                service.sendAction("PAUSE");
            }
        }
    }

    /** Keeps the container (the pager) from taking over a touch that the deck handles. */
    public final void holdTouch(boolean hold) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(hold);
        }
    }
}
