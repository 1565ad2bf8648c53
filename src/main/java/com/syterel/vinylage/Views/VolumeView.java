/*
 * Draws a knob arc into an off-screen bitmap and maps drag angles to a volume between 0 and 1.
 * setVolume only clamps the value and redraws, so it can show an outside change without notifying
 * anyone. applyTouch is the path for a user change. It sets the view, sends a logarithmic level to
 * the media service, stores the linear value in the settings, and then calls the direct listener
 * and the other event-bus listeners.
 */
package com.syterel.vinylage.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.handlers.EventBus;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.playback.PlaybackEventSource;
import app.player.control.MediaServiceController;
import app.prefs.PlayerSettings;
import app.reel.PlaybackUtils;

import java.util.ArrayList;

import listeners.VolumeListener;
import visual.Visualizer;

/**
 * The volume knob of the effects page. Its arc shows the volume (0..1, dimmed while muted);
 * dragging around the centre sets it, the way the player page's volume bar does, and tells the
 * listener and the other settings listeners.
 */
public class VolumeView extends Visualizer {

    /** The knob turns through 270 degrees, starting at the lower left. */
    public static final float START_ANGLE = 135f;
    /**
     * Angles run clockwise from three o'clock, as in drawArc, so the arc ends at 45 degrees and
     * leaves a 90-degree gap at the bottom.
     */
    public static final float SWEEP_ANGLE = 270f;

    public float volume;
    public VolumeListener volumeChangedListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of being allocated per frame.
     */
    public final RectF arcBounds = new RectF();

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setVolumeChangedListener(VolumeListener listener) {
        this.volumeChangedListener = listener;
    }

    public void setVolume(float volume) {
        // Clamps the value, so 1.3 becomes 1 and -0.2 becomes 0.
        this.volume = Math.max(0f, Math.min(1f, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        try {
            Bitmap bitmap = obtainBuffer(width, height);
            Canvas bufferCanvas = new Canvas(bitmap);
            // Clears the bitmap to transparent, so the arcs are drawn on an empty buffer.
            bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // For a 200x200 view the stroke is 20, and the bounds are inset to 20..180 so the
            // stroke and its round caps stay inside the view.
            float stroke = Math.min(width, height) / 10f;
            paint.setStrokeWidth(stroke);
            arcBounds.set(stroke, stroke, width - stroke, height - stroke);
            paint.setColor(Color.argb(64, 255, 255, 255));
            // A faint full-length track behind the value arc.
            bufferCanvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
            paint.setColor(PlayerSettings.isMuted() ? Color.GRAY : Color.WHITE);
            // Sweeps in proportion to the volume; 0.5 gives 135 degrees.
            bufferCanvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * volume, false, paint);
            // Detaches the bitmap from the temporary canvas before the bitmap is drawn.
            bufferCanvas.setBitmap(null);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps the parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A press alone changes nothing; the volume is set on move and on release, so a
                // plain tap still sets it when the finger lifts.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                applyTouch(event.getX(), event.getY());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    /** Turns the touch angle into a volume and applies it; touches in the gap below do nothing. */
    public final void applyTouch(float x, float y) {
        // With y growing downward, atan2 gives a clockwise angle between -180 and 180, the same
        // frame as the arc.
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // Adding 720 keeps the value positive before the modulo. Straight up (-90) gives 135, so
        // volume 0.5. Straight left (180) gives 45, so about 0.17. Straight down (90) gives 315,
        // which falls in the gap and is ignored.
        float fromStart = (float) ((angle - START_ANGLE + 720) % 360);
        if (fromStart > SWEEP_ANGLE) {
            return;
        }
        float newVolume = fromStart / SWEEP_ANGLE;
        setVolume(newVolume);
        try {
            MediaServiceController controller = ServiceLocator.get(MediaServiceController.class);
            if (controller != null) {
                // The service gets the logarithmic curve, while the view and the settings keep the
                // linear value.
                controller.setVolume(PlaybackUtils.logarithmicVolume(newVolume));
            }
            PlayerSettings.setVolume(newVolume);
            if (volumeChangedListener != null) {
                volumeChangedListener.onSettingsChanged();
            }
            PlaybackEventSource bus = ServiceLocator.get(EventBus.class);
            if (bus != null) {
                // Iterates over a copy, so a listener can change the bus's list during the call.
                for (PlaybackEventSource.PlaybackListener listener : new ArrayList<>(bus.listeners)) {
                    // Skips the direct listener, which was already called above.
                    if (listener != volumeChangedListener) {
                        listener.onSettingsChanged();
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
