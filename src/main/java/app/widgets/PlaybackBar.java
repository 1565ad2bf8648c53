/*
 * Custom view that draws a playback progress track with a thumb and elapsed and total time labels,
 * and lets the user seek by touching it. Drawing goes through an offscreen bitmap that
 * updateLayout rebuilds whenever needsLayout is false; onMeasure and setDuration reset that flag.
 * A Handler-posted tick moves the position forward from a wall-clock anchor (playStart,
 * playStartTime): once a second in Play, or every 100 ms at thirty times speed through advance in
 * Rewind, which notifies completion listeners at either end. Touch seeks update the position and
 * post a PositionNotifier to report it.
 */
package app.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import listeners.PositionListener;

import app.actions.Action;
import app.reel.PlaybackUtils;
import app.render.Disposable;

import graphics.BitmapRecycler;

import playback.Direction;
import playback.PlayState;

import ui.attr.StyleableIds;

import app.logging.ErrorLogger;

public class PlaybackBar extends View implements Disposable
{
    public NinePatchDrawable progressDrawable;
    public NinePatchDrawable backgroundDrawable;
    public Drawable thumbDrawable;
    public int progressColor;
    public int durationColor;
    public int thumbRadius;
    public int thumbHeight;
    public int padding;
    public int labelOffsetX;
    public int labelBaselineY;
    public final Paint paint;
    public final Rect bounds;
    /**
     * Current position and total length, in the same units as the millisecond clock differences
     * the tick adds to playStart.
     */
    public long position;
    public long duration;
    public int touchDownX;
    public int touchDownY;
    public Bitmap buffer;
    public int viewWidth;
    public int viewHeight;
    /**
     * Divisor used when drawing; updateLayout sets it to 1 when duration is zero.
     */
    public long safeDuration;
    /**
     * False means the cached layout and buffer are stale; onDraw then calls updateLayout and sets
     * it true.
     */
    public boolean needsLayout;
    public PositionListener positionListener;
    public final android.os.Handler handler;
    public String durationText;
    public int labelWidth;
    public int trackWidth;
    public PlayState playState;
    /**
     * Position and System.currentTimeMillis() captured when timed playback began; each tick
     * derives the current position from these two values.
     */
    public long playStart;
    public long playStartTime;
    public long playbackOffset;
    public Direction direction;
    public final Runnable tick;
    public final ListenerList listeners;

    static {
        // Default passed to getColor when a theme colour attribute is absent.
        NONE = 0;
    }

    public PlaybackBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.paint = new Paint();
        this.bounds = new Rect();
        // -1 marks that no touch-down has been recorded yet.
        this.touchDownX = -1;
        this.touchDownY = -1;
        this.needsLayout = false;
        this.playState = PlayState.Stop;
        this.direction = Direction.Forward;
        this.handler = new android.os.Handler();
        this.tick = new Runnable() {
            public final void run() {
                try {
                    if (playState == PlayState.Play) {
                        // Elapsed wall time is added to the anchor position and capped at
                        // duration; e.g. playStart 5000 with 2000 ms elapsed gives 7000.
                        playbackOffset = playStart + (System.currentTimeMillis() - playStartTime);
                        if (playbackOffset > duration) {
                            playbackOffset = duration;
                        }
                        position = playbackOffset;
                        invalidate();
                        // Reposts itself while playing; stopPlayback and setPosition remove the
                        // pending run.
                        handler.postDelayed(this, 1000);
                    } else if (playState == PlayState.Rewind) {
                        // Rewind hands the step to advance, which reposts itself every 100 ms.
                        PlaybackBar.advance(PlaybackBar.this);
                    }
                } catch (Exception e2) {
                    ErrorLogger.log(e2);
                }
            }
        };
        this.listeners = new ListenerList();

        try {
            // Initial duration and position come from layout attributes at indexes 0 and 1,
            // defaulting to 0.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.attrsStroke, 0, 0);
            try {
                this.duration = (long) typedArray.getInt(0, 0);
                this.position = (long) typedArray.getInt(1, 0);
            } finally {
                typedArray.recycle();
            }
            // Any failure here, such as a theme drawable that is not a nine-patch, is logged and
            // leaves the style fields unset.
            this.loadStyle();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }


    public final void loadStyle()
    {
        Resources resources = this.getResources();
        // Label inset is 1.5 times the dimension that is also read as padding.
        this.labelOffsetX = (resources.getDimensionPixelSize(2131166251) * 3) / 2;
        this.labelBaselineY = resources.getDimensionPixelSize(2131166247);
        float textSize = (float) resources.getDimensionPixelSize(2131166248);
        Paint localPaint = this.paint;
        localPaint.setTextSize(textSize);
        // Style 1 is bold.
        localPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        localPaint.setAntiAlias(true);
        localPaint.setFilterBitmap(true);
        localPaint.setDither(true);
        this.thumbRadius = resources.getDimensionPixelSize(2131166253) / 2;
        this.thumbHeight = resources.getDimensionPixelSize(2131166250);
        this.padding = resources.getDimensionPixelSize(2131166251);
        int[] attrs = new int[]{com.syterel.vinylage.R.attr.playbackBarBackground, com.syterel.vinylage.R.attr.playbackBarProgress, com.syterel.vinylage.R.attr.playbackBarThumb, com.syterel.vinylage.R.attr.themeAccentColor, android.R.attr.textColorSecondary};
        Resources.Theme theme = this.getContext().getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs);
        this.backgroundDrawable = (NinePatchDrawable) array.getDrawable(0);
        this.progressDrawable = (NinePatchDrawable) array.getDrawable(1);
        this.thumbDrawable = array.getDrawable(2);
        this.progressColor = array.getColor(3, NONE);
        this.durationColor = array.getColor(4, NONE);
        array.recycle();
    }

    public final void dispose()
    {
        try
        {
            this.backgroundDrawable = null;
            this.progressDrawable = null;
            this.thumbDrawable = null;
            // Drawables stay null until loadStyle runs again; the buffer is handed to
            // BitmapRecycler.
            BitmapRecycler.recycle(this.buffer);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public final void stopPlayback()
    {
        try
        {
            if (this.handler != null)
                this.handler.removeCallbacks(this.tick);

            // Clears the wall-clock anchor so a later start does not reuse stale values.
            this.playStart = 0L;
            this.playStartTime = 0L;
            this.playState = PlayState.Stop;
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public final void startPlayback()
    {
        try
        {
            this.playState = PlayState.Play;
            this.playStart = this.position;
            this.playStartTime = System.currentTimeMillis();
            // Removing first keeps a single pending tick even if startPlayback is called
            // repeatedly.
            this.handler.removeCallbacks(this.tick);
            this.handler.postDelayed(this.tick, 1000);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public final void updateLayout()
    {
        // Prevents division by zero when drawProgress computes the progress width.
        this.safeDuration = this.duration == 0 ? 1 : this.duration;
        this.durationText = PlaybackUtils.formatDuration(this.duration);
        this.labelWidth = (int) this.paint.measureText(this.durationText);
        // Track spans the view minus padding on both sides; e.g. width 448 and padding 24 give
        // 400.
        this.trackWidth = this.viewWidth - (this.padding * 2);
        BitmapRecycler.recycle(this.buffer);
        // Bitmap.createBitmap throws on a zero width or height; onDraw logs that, and because
        // needsLayout stays false the rebuild is retried on the next draw.
        this.buffer = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
    }

    public final void onDraw(Canvas canvas)
    {
        try
        {
            super.onDraw(canvas);
            if (!this.needsLayout)
            {
                this.updateLayout();
                this.needsLayout = true;
            }

            this.drawProgress(canvas);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public final void drawProgress(Canvas canvas)
    {
        // Nothing is drawn until updateLayout has produced a live buffer.
        if (this.buffer != null && !this.buffer.isRecycled())
        {
            Canvas bufferCanvas = new Canvas(this.buffer);
            // Clears the reused buffer so the previous frame does not show through.
            bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.getResources();
            int barRight = this.padding + this.trackWidth;
            int barBottom = this.padding + this.thumbHeight;
            this.bounds.set(this.padding, this.padding, barRight, barBottom);
            this.backgroundDrawable.setBounds(this.bounds);
            this.backgroundDrawable.draw(bufferCanvas);
            // Multiplying as long avoids int overflow; e.g. trackWidth 400, position 30000,
            // duration 120000 gives 100 px.
            int progressRight = (int) ((long) this.trackWidth * this.position / this.safeDuration);
            // The progress nine-patch is never drawn narrower than the bar is tall (thumbHeight),
            // even at position 0.
            progressRight = progressRight < this.thumbHeight ? this.thumbHeight : progressRight;
            this.bounds.set(this.padding, this.padding, this.padding + progressRight, barBottom);
            this.progressDrawable.setBounds(this.bounds);
            this.progressDrawable.draw(bufferCanvas);
            int thumbLeft = this.padding + progressRight;
            int radius = this.thumbRadius;
            int halfHeight = this.thumbHeight / 2;
            // Thumb is a square of side 2*thumbRadius starting at the top of the view, centred
            // half a bar height left of the progress end; e.g. end 124, radius 16, thumbHeight 20
            // gives left 98 and right 130.
            this.bounds.set(thumbLeft - radius - halfHeight, 0, thumbLeft + radius - halfHeight, radius * 2);
            this.thumbDrawable.setBounds(this.bounds);
            this.thumbDrawable.draw(bufferCanvas);
            Paint localPaint = this.paint;
            localPaint.setColor(this.progressColor);
            // Elapsed label goes at the left inset; the total goes at the right, using the width
            // measured in updateLayout.
            bufferCanvas.drawText(PlaybackUtils.formatDuration(this.position), (float) this.labelOffsetX, (float) this.labelBaselineY, localPaint);
            localPaint.setColor(this.durationColor);
            bufferCanvas.drawText(this.durationText, (float)(this.viewWidth - this.labelOffsetX - this.labelWidth), (float) this.labelBaselineY, localPaint);
            canvas.drawBitmap(this.buffer, 0.0F, 0.0F, (Paint)null);
            // Detaches the buffer from the temporary canvas.
            bufferCanvas.setBitmap(null);
        }
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.viewWidth = this.getMeasuredWidth();
            this.viewHeight = this.getMeasuredHeight();
            this.setMeasuredDimension(this.viewWidth, this.viewHeight);
            // A new size makes the buffer stale, so the next draw rebuilds it.
            this.needsLayout = false;
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            int action = event.getAction();
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            boolean handled = true;
            switch (action)
            {
                case 0:
                    this.touchDownX = touchX;
                    this.touchDownY = touchY;
                    break;
                case 1:
                case 2:
                    int dx = Math.abs(touchX - this.touchDownX);
                    int dy = Math.abs(touchY - this.touchDownY);
                    // A release always counts; a move counts only after some horizontal travel
                    // from the touch-down point.
                    handled = action == 1 || dx > 0;
                    // Seeks when travel is mostly horizontal (dx at least half of dy) or the event
                    // is at the origin; e.g. down at (100,50) then a move to (110,60) seeks, while
                    // a move to (102,80) does not.
                    if (touchX == 0 && touchY == 0 || dx >= dy / 2 && handled)
                    {
                        int pad = this.getHorizontalTouchPadding();
                        int progressWidth = this.viewWidth - pad * 2;
                        // Touch x is mapped into the padded track and clamped to 0..1; e.g. pad
                        // 24, width 448, x 224 gives 0.5, so a duration of 120000 seeks to 60000.
                        float ratio = Math.max(0f, Math.min(1f, (float) (touchX - pad) / (float) progressWidth));
                        long newPosition = Math.round(ratio * this.duration);
                        // The notification is posted to the handler, so it runs after this event
                        // has been handled.
                        this.setPosition(newPosition);
                        (new Handler()).post(new PositionNotifier(this, this, (int) newPosition));
                    }
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            // A failure reports the event as unhandled; every other path returns true, including
            // touch-down.
            return false;
        }

        return true;
    }

    public static void advance(PlaybackBar bar)
    {
        long newPosition;
        if (bar.direction == Direction.Forward)
        {
            // Fast scan moves thirty units per elapsed millisecond; e.g. 2000 ms elapsed moves
            // 60000 past playStart.
            newPosition = bar.playStart + (System.currentTimeMillis() - bar.playStartTime) * 30;
            bar.playbackOffset = newPosition;
            // Reaching the end stops the loop by not reposting, and tells completion listeners.
            if (newPosition >= bar.duration)
            {
                bar.position = bar.duration;
                bar.listeners.notifyListeners();
                bar.invalidate();
                return;
            }

            bar.position = newPosition;
            bar.invalidate();
            bar.handler.postDelayed(bar.tick, 100);
        }
        else
        {
            // Backward scan stops at 0 in the same way and notifies listeners there.
            newPosition = bar.playStart - (System.currentTimeMillis() - bar.playStartTime) * 30;
            bar.playbackOffset = newPosition;
            if (newPosition > 0)
            {
                bar.position = newPosition;
                bar.invalidate();
                bar.handler.postDelayed(bar.tick, 100);
            }
            else
            {
                bar.position = 0;
                bar.listeners.notifyListeners();
                bar.invalidate();
            }
        }
    }

    public int getHorizontalTouchPadding()
    {
        Resources resources = this.getResources();
        // Same dimension resource as padding, read as an offset.
        return resources.getDimensionPixelOffset(2131166251);
    }

    public void setPositionChangeListener(PositionListener listener)
    {
        this.positionListener = listener;
    }

    public long getPosition()
    {
        return this.position;
    }

    public void setPosition(long value)
    {
        try
        {
            if (this.playState == PlayState.Stop)
            {
                // In the Stop state this clears the stale start anchor.
                this.stopPlayback();
            }

            this.position = value;
            this.invalidate();
            // Drops any pending tick before restarting from the new position, so two loops never
            // run at once.
            this.handler.removeCallbacks(this.tick);
            if (this.playState == PlayState.Play)
            {
                this.startPlayback();
            }
            else if (this.playState == PlayState.Rewind)
            {
                this.direction = direction;
                this.playState = PlayState.Rewind;
                // Rewind re-anchors at the new position and resumes stepping through advance after
                // 100 ms.
                this.playStart = this.position;
                this.playStartTime = System.currentTimeMillis();
                this.handler.postDelayed(this.tick, 100);
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public long getDuration()
    {
        return this.duration;
    }

    public void setDuration(long value)
    {
        this.duration = value;
        // Forces updateLayout on the next draw, so the duration label and safeDuration follow the
        // new value.
        this.needsLayout = false;
        this.invalidate();
    }

    public final class ListenerList extends Action
    {
        public ListenerList()
        {
            super(0);
        }

        public final void notifyListeners()
        {
            // Listeners live in the holder inherited from Action; a null holder means none are
            // registered.
            ArrayList listeners = (ArrayList) this.holder;
            if (listeners != null)
            {
                for (PlaybackListener s : (ArrayList<PlaybackListener>) listeners)
                    s.onCompleted();
            }
        }
    }

    public interface PlaybackListener
    {
        void onCompleted();
    }

    public static final int NONE;
}
