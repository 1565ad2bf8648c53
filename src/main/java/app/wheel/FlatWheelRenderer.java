/*
 * Rebuilds the flat meter style's cached bitmaps from theme attributes. It recycles the old
 * bitmaps, renders an active and an inactive background through prepareBitmaps, and loads the lit
 * dot tiles that WheelRenderer draws over them. setDimensions must run first, because every size
 * used here comes from it.
 */
package app.wheel;

import tiles.TileLoader;

import graphics.BitmapRecycler;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class FlatWheelRenderer extends WheelRendererBase {
    @Override
    public final void rebuildBitmaps() {
        Resources resources = this.context.getResources();
        // Old bitmaps are recycled before their fields are reassigned, so the previous set is
        // freed on each rebuild.
        recycleBitmaps();
        this.activeBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.activeBitmap);
        prepareBitmaps(resources, canvas, BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterWheelBackground), BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterFlatForeground), BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterFrame));
        // Detaches the canvas so it no longer refers to the finished bitmap.
        canvas.setBitmap((Bitmap) null);
        // Same layers as the active bitmap except for the inactive foreground, which draw shows
        // when the meter is not active.
        this.inactiveBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(this.inactiveBitmap);
        prepareBitmaps(resources, canvas2, BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterWheelBackground), BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterWheelForegroundInactive), BitmapRecycler.resolveResourceId(this.context.getTheme(), com.syterel.vinylage.R.attr.meterFrame));
        canvas2.setBitmap((Bitmap) null);
        // Plain and highlight tiles for both column kinds; the base draw methods switch to the
        // highlight tile at the split rows.
        this.primaryTile = TileLoader.loadPrimaryTile(this.context, com.syterel.vinylage.R.attr.meterDot, this.tileWidth, this.tileHeight);
        this.primaryAltTile = TileLoader.loadPrimaryTile(this.context, com.syterel.vinylage.R.attr.meterDotHighlight, this.tileWidth, this.tileHeight);
        this.secondColumnTile = TileLoader.loadSecondaryTile(this.context, com.syterel.vinylage.R.attr.meterDot, this.secondTileWidth, this.secondTileHeight);
        this.secondColumnAltTile = TileLoader.loadSecondaryTile(this.context, com.syterel.vinylage.R.attr.meterDotHighlight, this.secondTileWidth, this.secondTileHeight);
    }
}
