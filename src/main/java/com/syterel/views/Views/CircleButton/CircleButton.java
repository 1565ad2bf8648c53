package com.syterel.views.Views.CircleButton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.render.Disposable;

/**
 * A round icon button (the popup menu rows and their anchor).
 */
public class CircleButton extends ImageButton implements Disposable {

    public CircleButton(Context context) {
        super(context);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconFromDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    /** Drops the icon so its bitmap is not kept by a recycled row. */
    @Override
    public void dispose() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        setImageDrawable(null);
    }
}
