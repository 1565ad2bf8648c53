/*
 * Builds, positions and shows a tooltip popup made of a bubble holding an icon and a message, plus
 * a rotatable arrow, all inflated from one layout. The three-argument constructor fills in the
 * item, inflates the views and posts a DismissTask that closes the tooltip after 4000 ms.
 * showAnchored binds the item to the views, measures the bubble and derives an anchor rectangle.
 * It then asks PlaybackUtils for a placement and a window offset, and sets the bubble margins and
 * the arrow's gravity and rotation for that placement before showing. A tap on any of the four
 * views dismisses the tooltip unless the item is highlighted, just as the delayed task does.
 */
package app.tooltip;

import app.core.ReferenceUtils;

import app.popup2.PopupItem;

import app.render.Disposable;

import app.util.AppUtil;

import app.reel.PlaybackUtils;

import graphics.BitmapRecycler;

import app.popup.BasePopupWindow;

import app.popup.Placement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import media.MediaExtractor;

import app.logging.ErrorLogger;

public final class TooltipPopup extends BasePopupWindow implements Disposable, View.OnClickListener {
    /**
     * Task posted on handler; scheduleAutoDismiss removes it before posting again, so at most one
     * delayed dismissal is pending.
     */
    public DismissTask dismissTask;
    /**
     * Stays null with the four-argument constructor, in which case scheduleAutoDismiss skips the
     * delayed post.
     */
    public Handler handler;
    /**
     * Item whose label, icon and enabled flag are drawn by showAnchored, and whose highlighted
     * flag blocks both ways of dismissing.
     */
    public TooltipAction content;
    /**
     * Placement chosen by the last showAnchored call; it drives the margins, the arrow layout and
     * the animation style.
     */
    public Placement position;
    /**
     * Coordinates passed to showAtLocation, possibly overridden when an alignment is forced.
     */
    public Point offset;
    public View arrow;
    public ViewGroup bubble;
    public ImageView iconView;
    public TextView messageView;
    /**
     * Inflated root; it is also assigned to rootView and set as the popup window's content.
     */
    public View contentView;


    // Инициализация
    public TooltipPopup(final Context context, final int text, final int icon) {
        super(context, 0, 0);
        // Handler and task must exist before scheduleAutoDismiss runs, because it posts the task.
        handler = new Handler();
        dismissTask = new DismissTask(this);
        // Label comes from the string resource and the icon is resolved against the theme; the id
        // is fixed at 0. DismissTask reads this field when it fires.
        content = new TooltipAction(0, context.getResources().getString(text), BitmapRecycler.resolveDrawable(context.getTheme(), icon));
        scheduleAutoDismiss(context);
    }


    /**
     * Only forwards style values to the base class; views, handler, task and item are left unset,
     * so inflate2 and content must be set before showing.
     */
    public TooltipPopup(final Context context, final int styleAttr, final int styleRes, final int ignored) {
        super(context, styleAttr, styleRes);
    }


    // Автоматически скрыть через несколько секунд
    public final void scheduleAutoDismiss(Context context) {
        try {
            // Each call inflates fresh views, replacing the earlier ones, and then restarts the
            // 4000 ms dismissal timer.
            inflate2(context, R.layout.xml_tooltip);
            if (handler != null) {
                handler.removeCallbacks(dismissTask);
                handler.postDelayed(dismissTask, 4000);
            }
        } catch (Exception error) {
            ErrorLogger.logError(error);
        }
    }


    // Создание контента (макет всегда xml_tooltip, параметр layout не используется)
    public final void inflate2(final Context context, final int layout) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent drops the XML root's layout params, so the next line sets
        // WRAP_CONTENT explicitly before measuring.
        contentView = inflater.inflate(R.layout.xml_tooltip, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubble = contentView.findViewById(R.id.span_bubble);
        // All four views get this class as their listener, so a tap anywhere on the tooltip
        // reaches onClick.
        bubble.setOnClickListener(this);
        arrow = contentView.findViewById(R.id.span_arrow);
        arrow.setOnClickListener(this);
        rootView = contentView;
        popupWindow.setContentView(rootView);
        iconView = contentView.findViewById(R.id.tooltip_icon);
        iconView.setOnClickListener(this);
        messageView = contentView.findViewById(R.id.tooltip_message);
        messageView.setOnClickListener(this);
    }


    @Override
    public final AbsListView getListView() {
        // A tooltip has no list, so this base-class hook is refused.
        throw new UnsupportedOperationException();
    }


    @Override
    public final void show(View view, boolean alignToLeft) {
        // A null alignment means normal placement from PlaybackUtils, with clipping left on.
        showAnchored(view, alignToLeft, null);
    }


    // Показать подсказку рядом с view
    public final void showAnchored(final View anchor, final boolean alignToLeft, final MediaExtractor resolvedAlign) {
        // Declared outside the try blocks so the later stages can read them; each stage returns on
        // error, so they are assigned whenever a later stage runs.
        Point screenSize;
        Point contentSize;
        Point arrowSize;
        int[] location;

        try {
            Resources resources = anchor.getResources();
            PopupItem item = content;
            // With no item, the views keep whatever text and icon they already had.
            if (item != null) {

                messageView.setText(item.label);
                messageView.setEnabled(item.enabled);
                // A disabled item is drawn at one third opacity on both its text and its icon.
                messageView.setAlpha(item.enabled ? 1.0f : 0.33f);
                iconView.setImageDrawable(item.icon);
                iconView.setAlpha(item.enabled ? 1.0f : 0.33f);

            }
            prepareContent();

            screenSize = new Point();
            contentSize = new Point();
            arrowSize = new Point();

            windowManager.getDefaultDisplay().getSize(screenSize);

            // The arrow is treated as a square whose side is the arrow-height dimension; this size
            // feeds positioning and the half offsets used below.
            int arrowPixel = resources.getDimensionPixelSize(R.dimen.xm_arrow_height);
            arrowSize.set(arrowPixel, arrowPixel);

            View bubble = contentView.findViewById(R.id.span_bubble);
            // Measuring AT_MOST the screen size lets a long message wrap within the screen instead
            // of growing past it. Only the bubble is measured; the arrow's size comes from the
            // dimension.
            bubble.measure(
                    View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.AT_MOST)
            );
            contentSize.x = bubble.getMeasuredWidth();
            contentSize.y = bubble.getMeasuredHeight();

            location = new int[]{0, 0};
            anchor.getLocationInWindow(location);
            // Зеркально отражённый view: сдвиг на его ширину
            if (anchor.getScaleX() < 0) {
                location[0] -= anchor.getWidth();
            }
        } catch (Exception error) {
            ErrorLogger.logError(error);
            return;
        }

        try {
            if (resolvedAlign != null) {
                // A forced side ignores the anchor's x: Right starts the rect at the screen width,
                // and Left places it one anchor width left of 0, so a width of 100 gives -100.
                location[0] = (resolvedAlign == MediaExtractor.Right) ? screenSize.x : -anchor.getWidth();
            }

            Rect anchorRect = new Rect(
                    location[0],
                    location[1],
                    location[0] + anchor.getWidth(),
                    location[1] + anchor.getHeight()
            );

            // Makes the rect relative to the content area: if android.R.id.content starts at y 72
            // and the anchor at y 300, the rect top becomes 228. Overwriting location here does no
            // harm, because anchorRect already holds its values.
            if (alignToLeft) {
                View root = anchor.getRootView();
                View contentView = root.findViewById(android.R.id.content);
                contentView.getLocationInWindow(location);
                anchorRect.offset(0, -location[1]);
            }

            // Placement depends on the rect, the screen size and the inherited orientation; the
            // offset then also uses the measured bubble size and the arrow size.
            position = PlaybackUtils.computePopupGravity(anchorRect, screenSize, orientation, 1);
            offset = PlaybackUtils.computePopupPosition(position, anchorRect, contentSize, arrowSize);

            // Margins and arrow must match the new placement before showing, because their layout
            // params persist from the previous show.
            applyMargins(position);
            applyArrow(position, arrowSize);
        } catch (Exception error) {
            ErrorLogger.logError(error);
            return;
        }

        PopupWindow popupWindow = this.popupWindow;
        try {
            Placement placement = position;
            // The enter and exit animation is chosen per placement.
            popupWindow.setAnimationStyle(AppUtil.getLabelResId(placement));
            popupWindow.setClippingEnabled(true);

            if (resolvedAlign != null) {
                // A forced side overrides the computed x. With a 1080 screen, a 400 bubble and a
                // 24 arrow, Right gives 1080 - 400 - 12 = 668 and Left gives -12. Clipping is then
                // turned off so the window may sit partly off screen.
                offset.x = resolvedAlign == MediaExtractor.Right
                        ? screenSize.x - contentSize.x - arrowSize.x / 2
                        : -arrowSize.x / 2;
                popupWindow.setClippingEnabled(false);
            }

            // NO_GRAVITY makes offset.x and offset.y plain coordinates, with no gravity adjustment
            // applied.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offset.x, offset.y);
        } catch (Exception error) {
            ErrorLogger.logError(error);
        }
    }


    /**
     * Clears every bubble margin, then gives the side named by the placement a margin of one arrow
     * height, which leaves room for the arrow there. The reset matters because the params carry
     * over between shows.
     */
    public final void applyMargins(final Placement placement) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bubble.getLayoutParams();

        layoutParams.rightMargin = layoutParams.leftMargin = layoutParams.bottomMargin = layoutParams.topMargin = 0;

        int margin = context.getResources().getDimensionPixelSize(R.dimen.xm_arrow_height);
        switch (placement) {
            case VERTICAL_TOP_LEFT:
            case VERTICAL_TOP_CENTER:
            case VERTICAL_TOP_RIGHT: {
                layoutParams.topMargin = margin;
                break;
            }
            case VERTICAL_BOTTOM_LEFT:
            case VERTICAL_BOTTOM_CENTER:
            case VERTICAL_BOTTOM_RIGHT: {
                layoutParams.bottomMargin = margin;
                break;
            }
            case HORIZONTAL_LEFT_TOP:
            case HORIZONTAL_LEFT_CENTER:
            case HORIZONTAL_LEFT_BOTTOM: {
                layoutParams.leftMargin = margin;
                break;
            }
            case HORIZONTAL_RIGHT_TOP:
            case HORIZONTAL_RIGHT_CENTER:
            case HORIZONTAL_RIGHT_BOTTOM: {
                layoutParams.rightMargin = margin;
                break;
            }
        }
    }


    /**
     * Moves the arrow view to the side and corner named by the placement and rotates it per side:
     * 270° on top, 0° on the right, 90° on the bottom and 180° on the left.
     */
    public final void applyArrow(final Placement placement, final Point arrowSize) {
        View view = arrow;
        int length = ReferenceUtils.getPixelSize(context, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        // Cleared first so margins from an earlier placement don't carry over.
        params.leftMargin = params.rightMargin = params.topMargin = params.bottomMargin = 0;
        // Corner placements keep the arrow half an arrow height in from the corner along its edge;
        // a 24 px arrow gives 12.
        int edgeOffset = (int) ((float) arrowSize.y * 0.5f);

        switch (placement) {
            case VERTICAL_TOP_LEFT: {
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.topMargin = length;
                params.leftMargin = edgeOffset;
                view.setRotation(270.0f);
                break;
            }
            // Center cases need no edgeOffset, because the gravity centers the arrow along its
            // edge.
            case VERTICAL_TOP_CENTER: {
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = length;
                view.setRotation(270.0f);
                break;
            }
            case VERTICAL_TOP_RIGHT: {
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.topMargin = length;
                params.rightMargin = edgeOffset;
                view.setRotation(270.0f);
                break;
            }
            case HORIZONTAL_RIGHT_TOP: {
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.topMargin = edgeOffset;
                params.rightMargin = length;
                view.setRotation(0.0f);
                break;
            }
            case HORIZONTAL_RIGHT_CENTER: {
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                params.rightMargin = length;
                view.setRotation(0.0f);
                break;
            }
            case HORIZONTAL_RIGHT_BOTTOM: {
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = edgeOffset;
                params.rightMargin = length;
                view.setRotation(0.0f);
                break;
            }
            case VERTICAL_BOTTOM_LEFT: {
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.bottomMargin = length;
                params.leftMargin = edgeOffset;
                view.setRotation(90.0f);
                break;
            }
            case VERTICAL_BOTTOM_CENTER: {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = length;
                view.setRotation(90.0f);
                break;
            }
            case VERTICAL_BOTTOM_RIGHT: {
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = length;
                params.rightMargin = edgeOffset;
                view.setRotation(90.0f);
                break;
            }
            case HORIZONTAL_LEFT_TOP: {
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.topMargin = edgeOffset;
                params.leftMargin = length;
                view.setRotation(180.0f);
                break;
            }
            case HORIZONTAL_LEFT_CENTER: {
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                params.leftMargin = length;
                view.setRotation(180.0f);
                break;
            }
            case HORIZONTAL_LEFT_BOTTOM: {
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.bottomMargin = edgeOffset;
                params.leftMargin = length;
                view.setRotation(180.0f);
                break;
            }
        }
        // Reapplying the params makes the new gravity and margins take effect.
        view.setLayoutParams(params);
    }


    @Override
    public final void onClick(View item) {
        try {
            // The id check restricts dismissal to the tooltip's own four views.
            if (item.getId() == R.id.span_bubble || item.getId() == R.id.tooltip_icon || item.getId() == R.id.tooltip_message || item.getId() == R.id.span_arrow) {

                try {
                    // A highlighted item keeps the tooltip open, the same rule DismissTask
                    // follows.
                    if (!content.highlighted) {
                        dismiss();
                    }
                } catch (Exception error) {
                    ErrorLogger.logError(error);
                }

            }
        } catch (Exception error) {
            ErrorLogger.logError(error);
        }
    }
}
