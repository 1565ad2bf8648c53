package com.syterel.views.Views.SeekBars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import app.widgets.SwitchBase;

/**
 * A vertical slider with ticks, a coloured bar from the bottom up to the thumb, and the thumb.
 * With mimic off (the volume is muted) the bar is drawn in the inactive colour and the thumb as
 * disabled, while the slider still takes touches.
 */
public class VerticalSeekBar extends SwitchBase {

    /** False draws the bar as inactive. */
    public boolean mimicEnabled = true;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMimicEnabled(boolean enabled) {
        mimicEnabled = enabled;
    }

    @Override
    public void drawSwitch(Canvas canvas, int width, int height, int rotation) {
        drawBar(canvas, width, height, rotation);
    }

    /**
     * Paints a vertical bar of width x height into the buffer, then copies the buffer to the
     * canvas turned by rotation degrees (90 lays it horizontally, the maximum to the right).
     */
    public final void drawBar(Canvas canvas, int width, int height, int rotation) {
        Canvas bufferCanvas = new Canvas(this.buffer);
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        boolean active = isEnabled() && mimicEnabled;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int radius = width / 3;
        int centerX = width / 2;
        int inset = width / 4;
        int trackHeight = height - paddingTop - paddingBottom;
        int lineHeight = trackHeight - inset * 2;

        // Eleven ticks; 0, 5 and 10 are longer.
        int y = paddingTop + inset;
        for (int i = 0; i < 11; i++) {
            int lineStart = (i % 5 == 0) ? width / 16 : width / 8;
            int lineY = y + lineHeight * i / 10;
            bufferCanvas.drawLine(lineStart, lineY, width - lineStart, lineY, linePaint);
        }

        thumbBounds.set(inset + 1, paddingTop, width - inset - 1, height - paddingBottom);
        if (trackDrawable != null) {
            trackDrawable.setBounds(thumbBounds);
            trackDrawable.draw(bufferCanvas);
        }

        int max = Math.max(1, getMax());
        int thumbCenter = (int) (paddingTop + inset + lineHeight * ((max - getProgress()) / (float) max));
        int barBottom = paddingTop + inset + lineHeight;
        int half = Math.max(1, width / 16);
        linePaint.setColor(active ? activeColor : inactiveColor);
        bufferCanvas.drawRect(centerX - half, thumbCenter, centerX + half, barBottom, linePaint);
        linePaint.setColor(lineColor);

        thumbBounds.set(centerX - radius, thumbCenter - radius, centerX + radius, thumbCenter + radius);
        android.graphics.drawable.Drawable thumb = active ? thumbDrawable : disabledThumbDrawable;
        if (thumb != null) {
            thumb.setBounds(thumbBounds);
            thumb.draw(bufferCanvas);
        }

        if (label != null && !label.isEmpty()) {
            bufferCanvas.drawText(label, centerX - textBounds.width() / 2f, height - textBounds.height(), textPaint);
        }
        bufferCanvas.setBitmap(null);

        canvas.save();
        if (rotation != 0) {
            canvas.translate(height, 0);
            canvas.rotate(rotation);
        }
        canvas.drawBitmap(this.buffer, 0f, 0f, null);
        canvas.restore();
    }
}
