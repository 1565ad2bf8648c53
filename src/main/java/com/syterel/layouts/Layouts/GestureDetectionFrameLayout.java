package com.syterel.layouts.Layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.gesture.GestureFrameLayout;
import app.logging.ErrorLogger;

import java.util.ArrayList;

/**
 * The root of the player page. It watches the touches passing to its children and reports a swipe
 * up (more than 50 dp, mostly vertical) to the gesture listeners, which open the swipe-up sheet.
 */
public class GestureDetectionFrameLayout extends GestureFrameLayout {

    /** Told of every swipe up; the player pages add themselves while their views live. */
    public static final ArrayList<GestureListener> gestureListeners = new ArrayList<>();

    public interface GestureListener {
        void showSwipeUpDialog();
    }

    public final float density;
    public float startX;
    public float startY;
    public boolean tracking;

    public GestureDetectionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return detectSwipeUp(event) || super.onInterceptTouchEvent(event);
    }

    /** Touches that no child takes come here: the layout keeps them to see where they end. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detectSwipeUp(event);
        return true;
    }

    /** Follows one touch; true when it ended as a swipe up, after the listeners were told. */
    public final boolean detectSwipeUp(MotionEvent event) {
        try {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    tracking = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (tracking) {
                        tracking = false;
                        float diffX = event.getX() - startX;
                        float diffY = event.getY() - startY;
                        if (Math.abs(diffY) > Math.abs(diffX) && -diffY > 50 * density) {
                            for (GestureListener listener : new ArrayList<>(gestureListeners)) {
                                listener.showSwipeUpDialog();
                            }
                            // Taking the stream cancels the touch in the children.
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return false;
    }
}
