package com.syterel.views.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.logging.ErrorLogger;

import java.util.ArrayList;

/**
 * The album cover of the player page. It tells its size listeners each new size, so the
 * reflection under the cover can follow it.
 */
public class CoverImageView extends ImageView {

    /** Told the new width and height after every size change. */
    public final ArrayList<SizeListener> sizeListeners = new ArrayList<>();

    public interface SizeListener {
        void onSizeChanged(int width, int height);
    }

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (SizeListener listener : new ArrayList<>(sizeListeners)) {
            try {
                listener.onSizeChanged(w, h);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }
}
