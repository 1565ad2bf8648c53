/*
 * Reports a horizontal drag on one chosen page to a listener as a start and an end, while normal
 * paging continues. The intercept handler records where the press began, fires the start once the
 * finger has moved past the threshold, and fires the end on release or cancel. The touch handler
 * also fires the end, because the release can arrive there instead. The tracking and swipingOut
 * flags are shared by both handlers so each gesture starts and ends once.
 */
package com.syterel.views.Views.Containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeOutViewPager extends ViewPager {
    public float touchStartX;
    /**
     * Compared against the change in event X; for example, a press at 100 fires at 111 (a change
     * of 11), not at 110.
     */
    public int swipeThreshold = 10;
    /**
     * -1 matches no page index, so nothing is reported until setDetectingPage is called.
     */
    public int detectingPage = -1;

    public boolean tracking = false;
    public boolean swipingOut = false;

    public SwipeOutListener swipeOutListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getCurrentItem() == detectingPage) {
            float touchX = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = touchX;
                    tracking = true;
                    swipingOut = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Clearing tracking after firing keeps onSwipeStart to one call per press.
                    if (tracking && Math.abs(touchStartX - touchX) > swipeThreshold) {
                        //trigger event
                        if (swipeOutListener != null) {
                            swipeOutListener.onSwipeStart();
                        }
                        tracking = false;
                        swipingOut = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The end fires only after a start, and clearing the flag stops onTouchEvent
                    // firing it again.
                    if (swipingOut) {
                        //trigger event
                        if (swipeOutListener != null) {
                            swipeOutListener.onSwipeEnd();
                        }
                        swipingOut = false;
                    }
                    break;
            }
        }

        // The result always comes from ViewPager, so whether the gesture is intercepted does not
        // change.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Needs both a prior start and the chosen page still showing.
        if (swipingOut && getCurrentItem() == detectingPage) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //trigger event
                    if (swipeOutListener != null) {
                        swipeOutListener.onSwipeEnd();
                    }
                    swipingOut = false;
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    public SwipeOutViewPager(Context context) {
        super(context);
    }

    public SwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDetectingPage() {
        return detectingPage;
    }

    public void setDetectingPage(int item) {
        detectingPage = item;
    }

    public interface SwipeOutListener {
        void onSwipeStart();

        void onSwipeEnd();
    }

    public void setOnSwipeOutListener(SwipeOutListener listener) {
        swipeOutListener = listener;
    }

    /** Moves to the given page, scrolling smoothly once the pager has been laid out. */
    public void showPage(int page) {
        setCurrentItem(page);
    }
}
