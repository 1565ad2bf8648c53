/*
 * Vertical seek bar that passes the measured height and width to VerticalSeekBar's drawing helpers
 * in swapped order with a 90-degree rotation, and rebuilds its drawables once after each
 * needsRebuild reset.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syterel.views.Views.SeekBars.VerticalSeekBar;

import app.logging.ErrorLogger;

public class VerticalSlider extends VerticalSeekBar
{
    public VerticalSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        try
        {
            if (!needsRebuild)
            {
                prepareDrawables(viewHeight, viewWidth);
                needsRebuild = true;
            }
            drawBar(canvas, viewHeight, viewWidth, 90);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            if (!isEnabled())
                return false;

            switch (event.getAction())
            {
                case 0:
                case 1:
                case 2:
                    // Down, up and move (actions 0 to 2) set progress in proportion to x across
                    // the width; e.g. max 100, width 300 and x 150 give 50. Cancel and other
                    // actions change nothing.
                    setProgress((int)(getMax() * event.getX() / getWidth()));
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    break;

                case 3:
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            return false;
        }

        return true;
    }
}
