package com.syterel.views.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The image buttons of the player pages (zoom, help, mute, menu ...).
 */
public class CustomImageButton extends ImageButton {

    public CustomImageButton(Context context) {
        super(context);
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
