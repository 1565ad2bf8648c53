/*
 * Concrete vertical switch that paints eleven tick lines, a track, a gradient bar between the
 * track's midpoint and the thumb, the thumb and an optional label into the cached buffer, then
 * copies the buffer to the view. Touch input snaps to the centre value when it lands close to it.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class VerticalSwitch extends SwitchBase
{
    public VerticalSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
    }

    @Override
    public final void setProgressFromTouch(MotionEvent event)
    {
        // Snaps to half of max when within a twentieth of max; e.g. with max 100 the threshold is
        // 5, so a touch giving 53 becomes 50 while 56 stays 56.
        final int progress = getMax() - (int)(getMax() * event.getY() / getHeight());
        final float snapThreshold = getMax() / 20f;
        final boolean isNearCenter = Math.abs(getMax() / 2f - progress) < snapThreshold;

        setProgress(isNearCenter ? (int)(getMax() / 2f) : progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public final void drawSwitch(Canvas canvas, int w, int h, int rotation)
    {
        final Canvas buffer = new Canvas(this.buffer);

        buffer.drawColor(0, PorterDuff.Mode.CLEAR);

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Thumb radius is a third of the width; e.g. w 60 gives 20, and a Rectangle thumb is 1.2
        // times that vertically (24).
        int radius = w * 2 / 3 / 2;
        int thumbRadius = (switchType == SwitchType.Circle) ? radius : (int)(radius * 1.2);

        int linePaddingH = w / 4;
        int linePaddingV = paddingTop + linePaddingH;
        int centerX = w / 2;
        int trackHeight = h - paddingTop - paddingBottom;
        int lineHeight = trackHeight - linePaddingH * 2;
        int lineStep = lineHeight / 10;

        for (int i = 0; i < 11; i++)
        {
            // Ticks 0, 5 and 10 start at w/16, so they run longer than the others, which start at
            // w/8.
            int lineStart = (i % 5 == 0) ? w / 16 : w / 8;

            buffer.drawLine(lineStart, linePaddingV, w - lineStart, linePaddingV, linePaint);
            linePaddingV += lineStep;
        }

        thumbBounds.set(linePaddingH + 1, paddingTop, w - linePaddingH - 1, h - paddingBottom);
        trackDrawable.setBounds(thumbBounds);
        trackDrawable.draw(buffer);

        // Maps progress to y: max lands on the top tick line and 0 on the bottom one.
        int thumbCenter = (int)(paddingTop + linePaddingH + lineHeight * ((getMax() - getProgress()) / (float)getMax()));
        int midPoint = paddingTop + trackHeight / 2;
        int gradientTop = Math.min(midPoint, thumbCenter);
        int gradientBottom = Math.max(midPoint, thumbCenter);

        final int lineHalfWidth = w / 16;

        thumbBounds.set(centerX - lineHalfWidth, gradientTop, centerX + lineHalfWidth, gradientBottom);

        int colorAbove = isEnabled() ? activeColor : inactiveColor;
        int colorBelow = isEnabled() ? accentColor : 0;
        int[] progressColors = new int[]{colorAbove, colorBelow};
        // Orientation keeps the first colour at the midpoint end and the second at the thumb end
        // on either side of the midpoint; when disabled the second colour is 0.
        GradientDrawable.Orientation orientation = (midPoint < thumbCenter) ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP;
        GradientDrawable progressDrawable = new GradientDrawable(orientation, progressColors);

        progressDrawable.setBounds(thumbBounds);
        progressDrawable.draw(buffer);

        thumbBounds.set(centerX - radius, thumbCenter - thumbRadius, centerX + radius, thumbCenter + thumbRadius);
        thumbBounds.offset(1, 0);

        if (isEnabled())
        {
            thumbDrawable.setBounds(thumbBounds);
            thumbDrawable.draw(buffer);
        }
        else
        {
            disabledThumbDrawable.setBounds(thumbBounds);
            disabledThumbDrawable.draw(buffer);
        }

        if (label != null && !label.isEmpty())
        {
            // Label is centred horizontally, with its baseline one text height above the bottom of
            // the view.
            buffer.drawText(label, centerX - textBounds.width() / 2, h - textBounds.height(), textPaint);
        }

        canvas.drawBitmap(this.buffer, 0f, 0f, null);
        buffer.setBitmap(null);
    }
}
