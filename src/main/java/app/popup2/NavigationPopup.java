/*
 * Shows a two-button navigation popup built on BasePopup: it replaces the layout with a previous
 * and a next button, fixes the placement to the right side of the anchor, nudges the computed
 * offset, and reports button taps to the listener. Before each show the two enabled flags are
 * applied to the buttons.
 */
package app.popup2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.reel.PlaybackUtils;

import app.popup.Placement;
import app.logging.ErrorLogger;

/**
 * Custom Navigation popup
 */
public final class NavigationPopup extends BasePopup implements View.OnClickListener {

    public boolean firstEnabled = false;
    public boolean secondEnabled = false;
    /**
     * setupViews assigns these while BasePopup's constructor is still running; giving them an
     * initializer here would reset them right after.
     */
    public ViewGroup firstButton;
    public ViewGroup secondButton;

    @Override
    public final Placement computePlacement(final Rect anchorRect, final Point screenSize, int orientation, final int itemCount) {
        // In portrait only the anchor's center decides: on a 2000 pixel tall screen the cut is
        // 1600, so a center at 1500 gives VERTICAL_TOP_RIGHT and one at 1700 gives
        // VERTICAL_BOTTOM_RIGHT. Any other orientation gets HORIZONTAL_RIGHT_CENTER.
        if ( orientation == Configuration.ORIENTATION_PORTRAIT ){
            if ( anchorRect.centerY() <= (0.8* screenSize.y)){
                return Placement.VERTICAL_TOP_RIGHT;
            }
            return Placement.VERTICAL_BOTTOM_RIGHT;
        }
        return Placement.HORIZONTAL_RIGHT_CENTER;
    }

    @Override
    public final Point computeOffset(Placement placement, Rect anchorRect, Point contentSize, Point padding) {
        Point offset = PlaybackUtils.computePopupPosition(placement, anchorRect, contentSize, padding);
        // Vertical placements move 182 pixels left, then 25 down for TOP or 60 up for BOTTOM: a
        // base offset of (500, 300) becomes (318, 325) or (318, 240).
        if ( placement == Placement.VERTICAL_TOP_RIGHT){
            offset.set(offset.x - 182, offset.y + 25);
        } else if ( placement == Placement.VERTICAL_BOTTOM_RIGHT){
            offset.set(offset.x - 182, offset.y - 60);
        }
        return offset;
    }

    @Override
    public final void setupViews(Context context) {
        try {
            inflateLayout(context, R.layout.layout_reel_nav);
            firstButton= rootView.findViewById(R.id.btn_prev_session);
            firstButton.setOnClickListener(this);
            secondButton= rootView.findViewById(R.id.btn_next_session);
            secondButton.setOnClickListener(this);
        } catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    public final void updateButtons(){
        try {
            // A disabled button is drawn at a third of full opacity and can be neither clicked nor
            // focused.
            firstButton.setAlpha(firstEnabled ? 1f : 0.33f);
            firstButton.setClickable(firstEnabled);
            firstButton.setFocusable(firstEnabled);
            secondButton.setAlpha(secondEnabled ? 1f : 0.33f);
            secondButton.setClickable(secondEnabled);
            secondButton.setFocusable(secondEnabled);
        } catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * {@inheritDoc }
     *
     * @param view View clicked
     */
    @Override
    public final void onClick(View view) {
        try {
            // Each button passes its own fixed code, twice, to listener.onAction; taps do nothing
            // while no listener is set.
            if ( view.getId() == R.id.btn_prev_session ){
                if ( listener != null){
                    listener.onAction(this, 768093, 768093);
                }
            } else if ( view.getId() == R.id.btn_next_session ){
                if ( listener != null){
                    listener.onAction(this, 445801, 445801);
                }
            }
        } catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    public NavigationPopup(Context context, int popupStyle, int containerStyle) {
        super(context, popupStyle, containerStyle);
    }

    /**
     * {@inheritDoc }
     *
     * @param anchor       View that will be used as anchor
     * @param fullscreen   boolean
     */
    @Override
    public final void show(View anchor, boolean fullscreen) {
        // The buttons are refreshed first so that flag changes made since the last show are
        // visible when the popup appears.
        updateButtons();
        super.show(anchor, fullscreen);
    }
}
