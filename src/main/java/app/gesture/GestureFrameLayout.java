/*
 * A FrameLayout that ignores touches while touchConsumed is set: dispatchTouchEvent then returns
 * true, so neither the children nor the layout's own handling ever receive the event.
 */
package app.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.touch.ReelListener;

public class GestureFrameLayout extends FrameLayout implements ReelListener {
  public boolean touchConsumed;
  
  public GestureFrameLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }
  
  @Override
  public final boolean dispatchTouchEvent(MotionEvent event) {
    if (this.touchConsumed)
      return true; 
    return super.dispatchTouchEvent(event);
  }
  
  @Override
  public final void onTouchStart() {
    throw null;
  }
  
  @Override
  public final void onTouchEnd() {
    throw null;
  }
}
