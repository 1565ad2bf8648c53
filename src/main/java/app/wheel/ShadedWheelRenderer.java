/*
 * Renders the shaded meter style. It replaces the base split between plain and highlight tiles
 * with an overlay of the highlight tile whose opacity rises with height. Level columns are fixed
 * at 14 cells and spectrum columns at 32 rows. rebuildBitmaps must run before any draw call,
 * because it creates alphaPaint along with the glow tiles.
 */
package app.wheel;

import tiles.TileLoader;

import graphics.BitmapRecycler;
import imaging.PaintFactory;

import app.reel.PlaybackUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ShadedWheelRenderer extends WheelRendererBase {
    /**
     * Created in rebuildBitmaps; its alpha is changed before every overlay draw.
     */
    public Paint alphaPaint = null;

    // Cells from the fourth one up get the shaded tile drawn over them with rising opacity.
    @Override
    public final void drawFirstColumn(Canvas canvas, int value, float x) {
        float y = this.firstTop;
        // Fixed at 14 rather than getColumnCount. For example, count 14 and i 13 give 10 * 384 /
        // 14 = 274 before clampToByte, while i 3 gives 0. The shading loop runs only when count is
        // above 3, so the division never sees zero.
        int count = WheelRenderer.scaleByProgress(value, 14);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(this.primaryTile, x, y, PaintFactory.createPaint());
            y += this.firstSpacing;
        }
        // Starts at the fourth cell, index 3, because the spacing is applied three times.
        float shadedY = this.firstTop + (3 * this.firstSpacing);
        for (int i = 3; i < count; i++) {
            this.alphaPaint.setAlpha(PlaybackUtils.clampToByte(((i - 3) * 384) / count));
            canvas.drawBitmap(this.primaryAltTile, x, shadedY, this.alphaPaint);
            shadedY += this.firstSpacing;
        }
    }

    @Override
    public final void drawSelection(Canvas canvas, int value, int x) {
        int count = WheelRenderer.scaleByProgress(value, 14);
        if (count < 14) {
            float y = this.firstTop + (this.firstSpacing * count);
            canvas.drawBitmap(this.primaryTile, x, y, PaintFactory.createPaint());
            if (count >= 3) {
                // Since count is at least 3 here, the divisor is never zero, and count 3 gives
                // alpha 0.
                this.alphaPaint.setAlpha(PlaybackUtils.clampToByte(((count - 3) * 384) / count));
                canvas.drawBitmap(this.primaryAltTile, x, y, this.alphaPaint);
            }
        }
    }

    @Override
    public final void drawSecondColumn(Canvas canvas, int value, float x) {
        float y = this.secondTop;
        int count = WheelRenderer.scaleByProgress(value, 32);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(this.secondColumnTile, x, y, PaintFactory.createPaint());
            y += this.secondRowSpacing;
        }
        float shadedY = this.secondTop + (8 * this.secondRowSpacing);
        for (int i = 8; i < count; i++) {
            this.alphaPaint.setAlpha(PlaybackUtils.clampToByte(((i - 8) * 384) / count));
            canvas.drawBitmap(this.secondColumnAltTile, x, shadedY, this.alphaPaint);
            shadedY += this.secondRowSpacing;
        }
    }

    @Override
    public final void rebuildBitmaps() {
        Resources resources = this.context.getResources();
        recycleBitmaps();
        this.activeBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.activeBitmap);
        prepareBitmaps(resources, canvas, BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterWheelBackground), BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterShadedForeground), BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterFrame));
        canvas.setBitmap((Bitmap) null);
        // Anti-aliasing, bitmap filtering and dithering smooth the semi-transparent overlay tiles.
        this.alphaPaint = new Paint();
        this.alphaPaint.setAntiAlias(true);
        this.alphaPaint.setFilterBitmap(true);
        this.alphaPaint.setDither(true);
        this.inactiveBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(this.inactiveBitmap);
        prepareBitmaps(resources, canvas2, BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterWheelBackground), BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterWheelForegroundInactive), BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterFrame));
        canvas2.setBitmap((Bitmap) null);
        this.primaryTile = TileLoader.loadPrimaryTile(this.context, com.syterel.vinylage.R.attr.meterGlowDot, this.tileWidth, this.tileHeight);
        this.primaryAltTile = TileLoader.loadPrimaryTile(this.context, com.syterel.vinylage.R.attr.meterGlowDotHighlight, this.tileWidth, this.tileHeight);
        this.secondColumnTile = TileLoader.loadSecondaryTile(this.context, com.syterel.vinylage.R.attr.meterGlowDot, this.secondTileWidth, this.secondTileHeight);
        this.secondColumnAltTile = TileLoader.loadSecondaryTile(this.context, com.syterel.vinylage.R.attr.meterGlowDotHighlight, this.secondTileWidth, this.secondTileHeight);
    }
}
