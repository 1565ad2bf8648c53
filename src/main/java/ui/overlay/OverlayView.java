package ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.items.BaseItem;
import app.logging.ErrorLogger;
import app.render.Disposable;
import app.share.ShareType;
import app.support.AppHelper;
import app.ui.info.TrackInfoItem;

/**
 * One page of the share dialog: the share image of its ShareType, drawn by the item AppHelper
 * builds for the view's size (rebuilt when the size changes), with the track's info over it.
 */
public final class OverlayView extends View implements Disposable {
    public final AppHelper helper;
    public final ShareType type;
    public BaseItem item;
    /** The track-info text drawn over the picture. */
    public TrackInfoItem caption;

    public OverlayView(Context context, AppHelper helper, ShareType type) {
        super(context);
        this.helper = helper;
        this.type = type;
    }

    /** As wide as it may be, and as high as keeps the disc of TypeB (0.55 of the width, 0.857143 of the height) round. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.min(MeasureSpec.getSize(heightMeasureSpec), (int) (width * 0.55 / 0.857143)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            disposeItem();
            if (w > 0 && h > 0 && helper != null) {
                item = helper.createThemedView(getContext(), type, w, h);
                if (item != null) {
                    caption = new TrackInfoItem(item.viewConfig, w, h);
                    caption.track = item.track;
                    caption.trackInfo = item.track;
                    prepare(item);
                    prepare(caption);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (item != null) {
                item.draw(getContext(), canvas);
                caption.draw(getContext(), canvas);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Sizes first, then the theme's colours and images, as the items expect. */
    private void prepare(BaseItem part) {
        part.initPaints(getContext());
        part.applyTheme(getContext());
    }

    private void disposeItem() {
        if (item != null) {
            item.dispose();
            item = null;
            caption.dispose();
            caption = null;
        }
    }

    @Override
    public void dispose() {
        disposeItem();
    }
}
