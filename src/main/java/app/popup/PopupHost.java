package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: a focusable PopupWindow that closes on an outside touch, with the
 * content view in rootView. A subclass that is a PopupWindow.OnDismissListener is told when the
 * window closes.
 */
public abstract class PopupHost {
    public final Context context;
    public final PopupWindow popupWindow;
    public final WindowManager windowManager;
    public View rootView;

    public PopupHost(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        // A touch outside the window closes it.
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        if (this instanceof PopupWindow.OnDismissListener) {
            this.popupWindow.setOnDismissListener((PopupWindow.OnDismissListener) this);
        }
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** A row of the popup was tapped. */
    public abstract void onItemClick(View view, int position);

    /** Readies the window before it is shown: background, size, touch and content. */
    public void prepare() {
        if (rootView == null) {
            throw new IllegalStateException("The popup has no content view");
        }
        // A transparent background lets the content draw its own frame and makes outside
        // touches reach the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rootView);
    }

    /** Closes the popup. */
    public void dismiss() {
        popupWindow.dismiss();
    }
}
