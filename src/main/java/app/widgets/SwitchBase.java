/*
 * Abstract vertical switch control built on SeekBase that caches theme drawables and an offscreen
 * bitmap and leaves the painting to a subclass's drawSwitch. needsRebuild false means the cache is
 * stale; onMeasure, setLabel and setSwitchType clear it, and onDraw rebuilds through
 * prepareDrawables before drawing. Touch handling takes the gesture from the parent on touch-down
 * and gives it back if the first movement past the touch slop is mostly horizontal. Otherwise
 * vertical position maps to progress, and a plain tap sets progress on release.
 */
package app.widgets;

import app.core.ReferenceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import widget.SeekBase;

import graphics.BitmapRecycler;

import ui.attr.StyleableIds;

import app.logging.ErrorLogger;

public abstract class SwitchBase extends SeekBase
{
    public Bitmap buffer;
    public int viewWidth;
    public int viewHeight;
    public NinePatchDrawable trackDrawable;
    public Drawable thumbDrawable;
    public Drawable disabledThumbDrawable;
    public int lineColor;
    public int activeColor;
    public int accentColor;
    public int inactiveColor;
    public String label;
    public SwitchType switchType = SwitchType.Circle;
    public Rect thumbBounds = new Rect();
    public Paint linePaint = new Paint();
    public Paint textPaint = new Paint();
    public Rect textBounds = new Rect();
    public boolean needsRebuild = false;
    /**
     * Holds -1 until the first touch event reads the system touch slop.
     */
    public int touchSlop = -1;
    public float downX;
    public float downY;
    /**
     * moved is set once travel passes the slop; dragged is set only when that first travel was
     * mostly vertical.
     */
    public boolean dragged;
    public boolean moved;

    public SwitchBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs)
    {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, StyleableIds.attrsPointer, 0, 0);

        try
        {
            // Styled attribute indexes are 4 for the label, 0 line, 1 active, 3 accent, 2 inactive
            // and 5 shape; colours default to black.
            label = typedArray.getString(4);
            lineColor = typedArray.getColor(0, Color.BLACK);
            activeColor = typedArray.getColor(1, Color.BLACK);
            accentColor = typedArray.getColor(3, Color.BLACK);
            inactiveColor = typedArray.getColor(2, Color.BLACK);
            // A value of 0 selects Circle; any other value selects Rectangle.
            switchType = typedArray.getInt(5, 0) == 0 ? SwitchType.Circle : SwitchType.Rectangle;
        }
        finally
        {
            // Recycled even if one of the reads throws.
            typedArray.recycle();
        }
    }

    public SwitchType getSwitchType()
    {
        return switchType;
    }

    public void setSwitchType(SwitchType value)
    {
        switchType = value;
        needsRebuild = false;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
        needsRebuild = false;
    }

    public final void prepareDrawables(int width, int height)
    {
        try
        {
            getResources();
            Paint linePaint = this.linePaint;

            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(1f);

            Paint textPaint = this.textPaint;

            textPaint.setAntiAlias(true);
            textPaint.setDither(true);

            // The label paint and textBounds are set up only for a non-empty label; drawSwitch
            // checks the same condition before using textBounds.
            if (label != null && !label.isEmpty())
            {
                textPaint.setColor(lineColor);
                textPaint.setAntiAlias(true);
                textPaint.setFilterBitmap(true);
                textPaint.setDither(true);
                textPaint.setTextSize(ReferenceUtils.toPixels(getContext(), 10));
                textPaint.getTextBounds(label, 0, label.length(), textBounds);
            }

            int[] attrs = new int[]{com.syterel.vinylage.R.attr.switchTrack, com.syterel.vinylage.R.attr.switchThumb, com.syterel.vinylage.R.attr.switchThumbDisabled};
            Resources.Theme theme = getContext().getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(attrs);

            trackDrawable = (NinePatchDrawable)typedArray.getDrawable(0);
            thumbDrawable = typedArray.getDrawable(1);
            disabledThumbDrawable = typedArray.getDrawable(2);
            typedArray.recycle();

            BitmapRecycler.recycle(buffer);
            // A new buffer of the given size is created on each rebuild, after the old one is
            // passed to BitmapRecycler.
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public abstract void drawSwitch(Canvas canvas, int width, int height, int rotation);

    public void onDraw(Canvas canvas)
    {
        try
        {
            if (!needsRebuild)
            {
                prepareDrawables(viewWidth, viewHeight);
                needsRebuild = true;
            }

            drawSwitch(canvas, viewWidth, viewHeight, 0);
        }

        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        setMeasuredDimension(viewWidth, viewHeight);
        needsRebuild = false;
    }

    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Forwards to SeekBase with width and height exchanged, and the old width and height
        // exchanged too.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            if (!isEnabled())
                return false;

            if (touchSlop < 0)
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    dragged = false;
                    // Takes the gesture so a scrolling parent cannot intercept it.
                    setDisallowParentIntercept(true);
                    return true;

                case MotionEvent.ACTION_UP:
                    // A release that never passed the slop counts as a tap and sets progress from
                    // the release point.
                    if (!moved)
                        setProgressFromTouch(event);
                    setDisallowParentIntercept(false);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (!moved)
                    {
                        float dx = Math.abs(event.getX() - downX);
                        float dy = Math.abs(event.getY() - downY);

                        // Small jitter inside the slop is consumed with no effect.
                        if (dx < touchSlop && dy < touchSlop)
                            return true;

                        moved = true;

                        // Mostly horizontal motion hands the gesture back to the parent; moved
                        // stays true, so later moves and the release change nothing.
                        if (dx > dy)
                        {
                            setDisallowParentIntercept(false);
                            return true;
                        }

                        dragged = true;
                    }

                    if (dragged)
                        setProgressFromTouch(event);
                    return true;

                case MotionEvent.ACTION_CANCEL:
                    setDisallowParentIntercept(false);
                    return true;

                default:
                    return true;
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            // Errors report the event as unhandled.
            return false;
        }
    }

    private void setDisallowParentIntercept(boolean value)
    {
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(value);
    }

    public void setProgressFromTouch(MotionEvent event)
    {
        // The top of the view maps to max and the bottom to 0; e.g. max 100, height 200 and y 50
        // give 75.
        setProgress(this.getMax() - (int)(getMax() * event.getY() / getHeight()));
        // Re-runs size handling with the current size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public SwitchBase(Context context, AttributeSet attrs, int style)
    {
        // The style argument is ignored.
        this(context, attrs);
    }
}
