/*
 * Builds an anchored popup whose items appear either as a single list or as a grid, then places it
 * beside an anchor view with an arrow pointing back at it. Construction inflates the layout
 * through setupViews, which subclasses can replace. show filters the visible items, sizes the
 * popup from dimension resources, asks computePlacement for a side and computeOffset for a window
 * position, then moves the container margins and both arrows to match before showing. The
 * placement and offset fields keep the results of the most recent show call.
 */
package app.popup2;

import app.util.AppUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.stream.Collectors;

import java.util.List;

import app.reel.PlaybackUtils;

import app.popup.BasePopupWindow;
import app.popup.Placement;
import app.logging.ErrorLogger;

/**
 * Custom Basic popup
 */
public class BasePopup extends BasePopupWindow {

    /**
     * Common internal object for positioning the arrow of the popup
     * @param placement Placement computed for the Popup
     * @param popupSize Size of the popup
     * @param arrow Arrow View
     * @param margin offset int specifying the margin to apply
     */
    public static void positionArrow(Placement placement, Point popupSize, View arrow, int margin){
        // The layout params object persists between calls, so all four margins are zeroed first;
        // otherwise a margin set for an earlier placement would stay on the arrow.
        FrameLayout.LayoutParams arrowParams = (FrameLayout.LayoutParams) arrow.getLayoutParams();
        arrowParams.topMargin = 0;
        arrowParams.bottomMargin = 0;
        arrowParams.leftMargin = 0;
        arrowParams.rightMargin = 0;
        //
        int offset = (int) (popupSize.y * 0.5);
        // Each placement picks the edge the arrow sits on and a rotation: 270 degrees for top, 90
        // for bottom, 180 for left and 0 for right. CENTER cases use centered gravity and only the
        // edge margin; the others also add the offset from a corner.
        switch (placement){
            // For VERTICAL_*_RIGHT the arrow is anchored to the left side, and for VERTICAL_*_LEFT
            // to the right side.
            case VERTICAL_TOP_RIGHT:{
                arrowParams.gravity = Gravity.TOP | Gravity.LEFT;
                arrowParams.topMargin = margin;
                arrowParams.leftMargin = offset;
                arrow.setRotation(270f);
                break;
            }
            case VERTICAL_TOP_CENTER:{
                arrowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                arrowParams.topMargin = margin;
                arrow.setRotation(270f);
                break;
            }
            case VERTICAL_TOP_LEFT:{
                arrowParams.gravity = Gravity.TOP | Gravity.RIGHT;
                arrowParams.topMargin = margin;
                arrowParams.rightMargin = offset;
                arrow.setRotation(270f);
                break;
            }
            case VERTICAL_BOTTOM_RIGHT:{
                arrowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                arrowParams.bottomMargin = margin;
                arrowParams.leftMargin = offset;
                arrow.setRotation(90f);
                break;
            }
            case VERTICAL_BOTTOM_CENTER:{
                arrowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                arrowParams.bottomMargin = margin;
                arrow.setRotation(90f);
                break;
            }
            case VERTICAL_BOTTOM_LEFT:{
                arrowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                arrowParams.bottomMargin = margin;
                arrowParams.rightMargin = offset;
                arrow.setRotation(90f);
                break;
            }
            case HORIZONTAL_LEFT_TOP:{
                arrowParams.gravity = Gravity.TOP | Gravity.LEFT;
                arrowParams.topMargin = offset;
                arrowParams.leftMargin = margin;
                arrow.setRotation(180f);
                break;
            }
            case HORIZONTAL_LEFT_CENTER:{
                arrowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                arrowParams.leftMargin = margin;
                arrow.setRotation(180f);
                break;
            }
            case HORIZONTAL_LEFT_BOTTOM:{
                arrowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                arrowParams.bottomMargin = offset;
                arrowParams.leftMargin = margin;
                arrow.setRotation(180f);
                break;
            }
            case HORIZONTAL_RIGHT_TOP:{
                arrowParams.gravity = Gravity.TOP | Gravity.RIGHT;
                arrowParams.topMargin = offset;
                arrowParams.rightMargin = margin;
                arrow.setRotation(0f);
                break;
            }
            case HORIZONTAL_RIGHT_CENTER:{
                arrowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                arrowParams.rightMargin = margin;
                arrow.setRotation(0f);
                break;
            }
            case HORIZONTAL_RIGHT_BOTTOM:{
                arrowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                arrowParams.bottomMargin = offset;
                arrowParams.rightMargin = margin;
                arrow.setRotation(0f);
                break;
            }
        }
        // Setting the params back on the view is what applies the new gravity and margins at the
        // next layout pass.
        arrow.setLayoutParams(arrowParams);
    }

    public final int fixedColumns;
    public Point offset;
    public Placement placement;
    public AbsListView listView;
    public ViewGroup contentContainer;
    public View topArrow;
    public View bottomArrow;

    {
        fixedColumns = -1; // fixed number of columns, -1 to derive it from the item count
    }

    /**
     * setupViews runs inside this constructor, before any subclass field initializers; a subclass
     * field it assigns keeps that value only if the field has no initializer of its own.
     */
    public BasePopup(Context context, int popupStyle, int containerStyle) {
        super(context, popupStyle, containerStyle);
        setupViews(context);
    }

    /**
     * Compute the Placement object of the popup
     *
     * @param anchorRect  Rect anchor
     * @param screenSize  Point screen size
     * @param orientation int orientation
     * @param itemCount   int number of items in the Popup
     * @return Placement
     */
    public Placement computePlacement(final Rect anchorRect, final Point screenSize, int orientation, final int itemCount) {
        // Hands the choice of side to PlaybackUtils with the anchor rectangle, screen size and
        // item count; subclasses override this to force a placement.
        return PlaybackUtils.computePopupGravity(anchorRect, screenSize, this.orientation, itemCount);
    }

    /**
     * Compute the Point offset
     *
     * @param placement   Placement
     * @param anchorRect  Rect anchor
     * @param popupSize   Point popup size
     * @param margin      Point margin
     * @return Point offset
     */
    public Point computeOffset(Placement placement, final Rect anchorRect, final Point popupSize, final Point margin) {
        // The default offset comes straight from PlaybackUtils.computePopupPosition;
        // NavigationPopup overrides this to shift the result.
        return PlaybackUtils.computePopupPosition(placement, anchorRect, popupSize, margin);
    }

    public void setupViews(Context context){
        // Any exception during inflation is logged and swallowed, so construction still completes
        // but the popup is left without its views.
        try {
            // ORIENTATION_UNDEFINED and ORIENTATION_PORTRAIT select the plain layout. Any other
            // layoutType selects the extended one.
            if ( layoutType == Configuration.ORIENTATION_UNDEFINED || layoutType == Configuration.ORIENTATION_PORTRAIT){
                inflateLayout(context, R.layout.layout_pages_popup);
            } else {
                inflateLayout(context, R.layout.layout_pages_popup_ex);
            }
        } catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    public final void inflateLayout(Context context, int layoutId){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root gives the view no layout params, which is why WRAP_CONTENT
        // params are set explicitly on the next line.
        rootView = inflater.inflate(layoutId, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //
        contentContainer = rootView.findViewById(R.id.popup);
        listView = rootView.findViewById(R.id.listView);
        topArrow = rootView.findViewById(R.id.popover_top);
        bottomArrow = rootView.findViewById(R.id.popover_bottom);
        contentView = rootView;
        // contentView is assigned before the window receives it, so both refer to the same
        // inflated root.
        popupWindow.setContentView(contentView);
    }

    /**
     * {@inheritDoc }
     *
     * @return AbsListView
     */
    @Override
    public final AbsListView getListView() {
        if (listView != null) {
            return listView;
        }
        return null;
    }

    /**
     * {@inheritDoc }
     *
     * @param v View anchor View
     * @param fullscreen boolean fullscreen mode
     */
    @Override
    public void show(final View v, final boolean fullscreen) {
        Resources resources = v.getResources();
        // Only items whose visible flag is set survive, via PopupPredicate mode 0; this filtered
        // list, not items, feeds the adapter and all the sizing below.
        List<PopupItem> list = (List<PopupItem>) items.stream().filter(new PopupPredicate(0)).collect(Collectors.toList());
        final int itemCount = list.size();
        int columns = 1;
        // Outside portrait the item count picks the grid width: 1 item gives 1 column, an even
        // count 2, any other odd count 3. For example 4 items make 2 columns of 2 rows and 5 items
        // make 3 columns of 2 rows.
        if ( layoutType != Configuration.ORIENTATION_PORTRAIT ){
            if ( fixedColumns == -1 ){
                // adjust number of columns depending of the items count
                if ( itemCount != 1 ){
                    if ( itemCount %2 == 0){
                        columns = 2;
                    } else {
                        columns = 3;
                    }
                }
            } else {
                columns = fixedColumns;
            }
        }
        // Keeps columns from exceeding the item count and never below 1: 0 items counts as even
        // and gets 2 columns, which this turns into 1, keeping the later division by columns away
        // from zero.
        if ( itemCount < columns){
            columns = Math.max(itemCount, 1);
        }
        // The adapter needs layoutType and columns to choose its cell layout and hide dividers on
        // the last row and column, and parent to route item clicks back to this popup.
        PopupItemAdapter itemAdapter = new PopupItemAdapter(context, 0, list);
        itemAdapter.context = context;
        itemAdapter.layoutType = layoutType;
        itemAdapter.columns = columns;
        itemAdapter.parent = this;
        listView.setAdapter(itemAdapter);

        prepare();

        Point windowSize = new Point();
        Point popupSize = new Point();
        Point popupPadding = new Point();

        //
        // set the size of the popup
        //
        final int arrowMargin = resources.getDimensionPixelSize(R.dimen.arrow_padding);
        // The same arrow_padding value serves as the padding passed to computeOffset and as the
        // size passed to positionArrow.
        popupPadding.set(arrowMargin, arrowMargin);

        int layoutHeight = 0;
        listView.getAdapter().getCount();
        if ( layoutType == Configuration.ORIENTATION_PORTRAIT ){
            //popupSize.x = width max
            popupSize.x = resources.getDimensionPixelSize(R.dimen.item_max_width);
            //popupSize.y = padding (X2) + items + separators
            final int popupItemHeight = resources.getDimensionPixelSize(R.dimen.popup_item_height);
            final int popupSeparatorHeight = resources.getDimensionPixelSize(R.dimen.popup_separator_height);
            layoutHeight = resources.getDimensionPixelSize(R.dimen.popup_padding);
            // Portrait height is padding at both ends plus every item and one separator between
            // each pair: with padding 8, item height 48, separator 1 and 3 items, 8 + 144 + 2 + 8
            // = 162.
            layoutHeight += popupItemHeight * itemCount + (itemCount - 1) * popupSeparatorHeight;
            layoutHeight += resources.getDimensionPixelSize(R.dimen.popup_padding);
            popupSize.y = layoutHeight;
        } else {
            final int popupItemWidth = resources.getDimensionPixelSize(R.dimen.popup_item_width);
            // Grid width is one item width per column, and a GridView is given the same column
            // count and layout width so its cells line up with this size.
            popupSize.x = columns * popupItemWidth;
            if ( listView != null ) {
                if (listView instanceof GridView) {
                    final GridView gridView = (GridView) listView;
                    gridView.setNumColumns(columns);
                    ViewGroup.LayoutParams params = gridView.getLayoutParams();
                    params.width = popupSize.x;
                }
            }
            //
            // compute the final height
            //
            popupSize.y = popupItemWidth * (int) Math.ceil((double)itemCount/columns);
        }
        //
        // Get information about the content size, position and anchor
        //
        windowManager.getDefaultDisplay().getSize(windowSize);

        int[] location = new int[2];
        // Anchor coordinates are taken relative to the window, so the rectangle covers the
        // anchor's bounds in window space.
        v.getLocationInWindow(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());

        // In fullscreen the anchor is shifted up by the content view's top, making it relative to
        // the content area: with content at y 60, an anchor at y 200 becomes 140.
        if ( fullscreen){
            View content = v.getRootView().findViewById(android.R.id.content);
            content.getLocationInWindow(location);
            anchorRect.offset(0, -location[1]);
        }
        AbsListView listView = this.getListView();
        int len = 0;
        // The count passed to placement is read back from the list's adapter, and stays 0 when
        // there is no list or adapter.
        if ( listView != null ){
            if ( listView.getAdapter() != null ){
                len = listView.getAdapter().getCount();
            }
        }
        placement = computePlacement(anchorRect, windowSize, orientation, len);
        //
        // Update container position
        //
        offset = computeOffset(placement, anchorRect, popupSize, popupPadding);
        // remove any existing margins
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
        // Margins are zeroed first because the container's params persist between show calls and
        // the switch below sets only one side.
        containerParams.leftMargin = 0;
        containerParams.rightMargin = 0;
        containerParams.topMargin = 0;
        containerParams.bottomMargin = 0;
        //
        // leave room for the arrow on the side where it is drawn
        final int containerPadding = context.getResources().getDimensionPixelSize(R.dimen.arrow_padding);
        // The margin goes on the side named by the placement's first part, LEFT cases on the left,
        // BOTTOM cases on the bottom and so on, which is the same edge positionArrow puts the
        // arrow on.
        switch (placement) {
            case HORIZONTAL_LEFT_BOTTOM:
            case HORIZONTAL_LEFT_CENTER:
            case HORIZONTAL_LEFT_TOP:
                containerParams.leftMargin = containerPadding;
                break;
            case HORIZONTAL_RIGHT_BOTTOM:
            case HORIZONTAL_RIGHT_CENTER:
            case HORIZONTAL_RIGHT_TOP:
                containerParams.rightMargin = containerPadding;
                break;
            case VERTICAL_BOTTOM_CENTER:
            case VERTICAL_BOTTOM_RIGHT:
            case VERTICAL_BOTTOM_LEFT:
                containerParams.bottomMargin = containerPadding;
                break;
            case VERTICAL_TOP_CENTER:
            case VERTICAL_TOP_RIGHT:
            case VERTICAL_TOP_LEFT:
                containerParams.topMargin = containerPadding;
                break;
        }
        // arrow margins rounded to pixels
        final float pixelDensity = context.getResources().getDisplayMetrics().density;
        final float scaledHalfMargin = 0.5f * pixelDensity;
        final float scaledMargin= 1f * pixelDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.625 the half
        // margin 1.3125 becomes 1 and the full margin 2.625 becomes 3.
        final int adjustedHalfMargin = (int)(scaledHalfMargin + 0.5);
        final int adjustedMargin = (int)(scaledMargin + 0.5);
        //
        positionArrow(placement, popupPadding, topArrow, adjustedHalfMargin);
        positionArrow(placement, popupPadding, bottomArrow, adjustedMargin);
        // set the popup animation style and show it
        PopupWindow popupWindow = this.popupWindow;
        // The animation style is looked up from the placement, so it can only be set once
        // placement has been computed above.
        popupWindow.setAnimationStyle(AppUtil.getLabelResId(placement));
        popupWindow.setClippingEnabled(true);
        // With NO_GRAVITY, offset.x and offset.y are taken as an absolute position in the anchor's
        // window.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, offset.x, offset.y);
    }
}
