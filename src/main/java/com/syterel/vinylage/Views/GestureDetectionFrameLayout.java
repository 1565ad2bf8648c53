package com.syterel.vinylage.Views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

import app.logging.ErrorLogger;
import shared.common.app.utils.ContextUtils;
import settings.AppSettings;
import shared.common.ui.activities.interfaces.StatusBarController;
import shared.common.turntable.enums.GestureType;

import com.syterel.vinylage.R;
import com.syterel.vinylage.Views.Turntable.TurntableView;

/**
 * Detects a downward swipe and expands the notifications panel; other touch input is passed on.
 */
public class GestureDetectionFrameLayout extends FrameLayout
{
    /**
     * Pixel density, used for detecting gestures.
     */
    public float density;

    /**
     * Cached reference to the main turntable.
     */
    public TurntableView turntableView;

    /**
     * Start position of the potential swipe gesture.
     */
    public PointF touchStart;

    // Creation and capture of events
    // ------------------------------------------------------------------------------------

    /**
     * Construct a FrameLayout that detects gestures from the viewport.
     */
    public GestureDetectionFrameLayout(Context context)
    {
        super(context);
        initDensity();
    }

    /**
     * Construct a FrameLayout that detects gestures from the viewport.
     */
    public GestureDetectionFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDensity();
    }

    /**
     * Construct a FrameLayout that detects gestures from the viewport.
     */
    public GestureDetectionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initDensity();
    }

    /**
     * Construct a FrameLayout that detects gestures from the viewport.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GestureDetectionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDensity();
    }

    public final void initDensity()
    {
        density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Expand the notifications panel (pull down while in fullscreen).
     */
    public final void expandStatusBar()
    {
        try
        {
            Activity hostActivity = ContextUtils.getActivity(getContext());

            // In immersive or hidden-status-bar mode, the window is forced out of fullscreen
            // before expanding, so the panel has a status bar to pull from.
            if ((AppSettings.isImmersiveEnabled() || AppSettings.isStatusBarHidden()) && hostActivity != null)
            {
                hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                if (hostActivity instanceof StatusBarController)
                    ((StatusBarController) hostActivity).setStatusBarHidden(true);
            }

            Object statusBarService = getContext().getSystemService("statusbar");
            Class<?> statusBarInstance = Class.forName("android.app.StatusBarManager");
            // The panel-expanding method is hidden and named differently by API level, so it is
            // found by reflection. Any failure here is logged rather than thrown.
            Method expand = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? statusBarInstance.getMethod("expandNotificationsPanel")
                    : statusBarInstance.getMethod("expand");

            expand.invoke(statusBarService);
        }
        catch (Exception ex)
        {
            ErrorLogger.log("GestureDetectionFrameLayout", ex);
        }
    }

    // Gesture detection
    // ------------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            if (AppSettings.isGestureEnabled())
            {
                switch (ev.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // The turntable lookup is cached after the first successful find.
                        if (turntableView == null)
                            turntableView = (TurntableView) findViewById(R.id.controller_turntables_view);

                        // Ensure the touch starts in a non-hit-testable area (we don't want
                        // to capture touch events from a control)
                        if (turntableView != null && turntableView.hitTest(ev) == GestureType.None)
                            touchStart = new PointF(ev.getX(), ev.getY());
                        else
                            touchStart = null;

                        break;

                    case MotionEvent.ACTION_UP:
                    // A cancelled touch is judged like a release, so a drag that ends in CANCEL
                    // can still expand the panel.
                    case MotionEvent.ACTION_CANCEL:
                        if (touchStart != null)
                        {
                            float diffX = ev.getX() - touchStart.x;
                            float diffY = ev.getY() - touchStart.y;

                            // Only mostly vertical movement counts, so a diagonal drag with more
                            // horizontal travel is ignored.
                            if (Math.abs(diffY) > Math.abs(diffX))
                            {
                                // The swipe must travel more than 50 dp downward, scaled to pixels
                                // by density, e.g. 100 px at density 2.0. Upward swipes never
                                // expand the panel.
                                if (diffY > 50 * density)
                                {
                                    expandStatusBar();
                                    touchStart = null;
                                    // Returning true takes over the touch stream, so children
                                    // receive ACTION_CANCEL.
                                    return true;
                                }

                            }
                        }

                        touchStart = null;
                        break;
                }
            }
        }
        catch (Exception ex)
        {
            // Errors are swallowed here and the default intercept behaviour still runs.
            ErrorLogger.log("GestureDetectionFrameLayout", ex);
        }

        return super.onInterceptTouchEvent(ev);
    }
}
