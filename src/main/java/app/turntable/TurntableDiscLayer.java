/*
 * Composes a share image: a sleeve, a themed disc bitmap and a snapshot of the live turntable view
 * scaled to sit over the disc. initPaints sets disc geometry from the item size, applyTheme builds
 * both bitmaps from that geometry, and draw paints whichever bitmaps exist. coverScale links them
 * by sizing the cover and deciding whether the disc is still drawn underneath.
 */
package app.turntable;

import app.layer.SleeveLayer;
import graphics.BitmapRecycler;
import imaging.PaintFactory;
import app.scene.ViewConfig;
import app.screen.ScreenBase;
import app.ui.info.TrackInfoItem;
import app.ui.player.TurntableFragment;
import app.logging.ErrorLogger;
import app.util2.MiscUtils;
import model.ZoomLevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.syterel.vinylage.Views.Turntable.TurntableView;

public final class TurntableDiscLayer extends TrackInfoItem {
    public Bitmap discBitmap;
    public Bitmap coverBitmap;
    public SleeveLayer sleeveLayer;

    public double discX;
    public double discY;
    public double discWidth;
    public double discHeight;
    public double coverX;
    public double coverY;
    public double coverWidth;
    public double coverHeight;
    /**
     * Starts at 1.0 from initPaints, which hides the disc until applyTheme picks a smaller value.
     */
    public double coverScale;

    public TurntableDiscLayer(ViewConfig viewConfig, int width, int height) {
        super(viewConfig, width, height);
    }

    @Override
    public final void draw(Context context, Canvas canvas) {
        sleeveLayer.draw(context, canvas, track);

        // The disc is shown only under the smaller covers: 0.813 and 0.817 keep it, while 0.9 and
        // 0.947 hide it.
        if (discBitmap != null && coverScale < 0.85)
            canvas.drawBitmap(discBitmap, (int) discX, (int) discY, PaintFactory.createPaint());

        if (coverBitmap != null)
            canvas.drawBitmap(coverBitmap, (int) coverX, (int) coverY, PaintFactory.createPaint());
    }

    @Override
    public final void dispose() {
        sleeveLayer.dispose();
        BitmapRecycler.recycle(discBitmap);
        BitmapRecycler.recycle(coverBitmap);

        super.dispose();
    }

    @Override
    public final void applyTheme(Context context) {
        super.applyTheme(context);

        sleeveLayer.applyTheme(context);

        BitmapRecycler.recycle(discBitmap);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), BitmapRecycler.resolveThemeResId(context.getTheme(), com.syterel.vinylage.R.attr.shareDiscBitmap));
        // Needs initPaints first: with discWidth or discHeight still 0 the target size is 0 and
        // createScaledBitmap throws.
        discBitmap = Bitmap.createScaledBitmap(bitmap, (int) discWidth, (int) discHeight, false);

        // createScaledBitmap can return its source when the size is unchanged, so the source is
        // recycled only if a new bitmap came back.
        if (bitmap != discBitmap)
            bitmap.recycle();

        ScreenBase scene = (ScreenBase) MiscUtils.findCachedInstance(ScreenBase.class);

        // Any other screen leaves coverBitmap and the cover geometry as they were.
        if (scene instanceof TurntableFragment) {
            TurntableView turntableView = ((TurntableFragment) scene).turntableView;
            Bitmap viewBitmap = null;

            if (turntableView != null) {
                // Snapshot the turntable view at normal zoom
                ZoomLevel lastZoomLevel = turntableView.getZoomLevel();
                turntableView.setZoomLevel(ZoomLevel.Normal);

                // Clearing focus and pressed state keeps those highlights out of the snapshot.
                turntableView.clearFocus();
                turntableView.setPressed(false);

                boolean willNotCache = turntableView.willNotCacheDrawing();
                // Caching is enabled and the background made transparent for the capture; both old
                // values are restored after it.
                turntableView.setWillNotCacheDrawing(false);

                int color = turntableView.getDrawingCacheBackgroundColor();
                turntableView.setDrawingCacheBackgroundColor(0);

                // A cache built with a non-transparent background is discarded so the rebuild uses
                // the transparent one.
                if (color != 0)
                    turntableView.destroyDrawingCache();

                turntableView.buildDrawingCache();

                Bitmap cacheBitmap = turntableView.getDrawingCache();

                if (cacheBitmap == null) {
                    // A failed capture is logged and leaves viewBitmap null, which clears the
                    // cover below after coverWidth has still been updated.
                    ErrorLogger.log(new RuntimeException());
                } else {
                    viewBitmap = Bitmap.createBitmap(cacheBitmap);

                    turntableView.destroyDrawingCache();
                }

                turntableView.setWillNotCacheDrawing(willNotCache);
                turntableView.setDrawingCacheBackgroundColor(color);
                turntableView.setZoomLevel(lastZoomLevel);

                // Keyed on the enum ordinal, so reordering the turntable type enum changes which
                // scale applies.
                switch (turntableView.getTurntableInfo().turntableType.ordinal()) {
                    case 1: {
                        coverScale = 0.817;
                        break;
                    }
                    case 6:
                    case 8: {
                        coverScale = 0.9;
                        break;
                    }
                    case 9: {
                        coverScale = 0.947;
                        break;
                    }
                    default: {
                        coverScale = 0.813;
                        break;
                    }
                }

                coverWidth = discWidth * coverScale;

                if (viewBitmap == null) {
                    BitmapRecycler.recycle(coverBitmap);
                    coverBitmap = null;
                    return;
                }

                // The cover keeps the snapshot's aspect ratio and is centred on the disc. Example:
                // width 1000 and height 700 give a disc at (6, 14) sized 550 by about 600; a 1100
                // by 1100 snapshot at 0.813 yields a 447.15 square cover at (57.425, 90.425).
                coverHeight = (discWidth / viewBitmap.getWidth()) * (viewBitmap.getHeight() * coverScale);
                coverX = discX + ((discWidth - coverWidth) / 2);
                coverY = discY + ((discHeight - coverHeight) / 2);

                BitmapRecycler.recycle(coverBitmap);

                coverBitmap = Bitmap.createScaledBitmap(viewBitmap, (int) coverWidth, (int) coverHeight, false);

                if (viewBitmap != coverBitmap)
                    viewBitmap.recycle();
            } else {
                // Without a turntable view there is no snapshot, so the old cover is released and
                // cleared.
                BitmapRecycler.recycle(coverBitmap);
                coverBitmap = null;
            }
        }
    }

    @Override
    public final void initPaints(Context context) {
        super.initPaints(context);

        sleeveLayer.setBounds(0.65, 0.19, 0.2, 0.255);

        discX = width * 0.006;
        discY = height * 0.02;
        discWidth = width * 0.55;
        discHeight = height * 0.857143;
        coverScale = 1.0;
    }
}
