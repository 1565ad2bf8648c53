package app.wheel;

import tiles.TileLoader;

import graphics.BitmapRecycler;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class FlatWheelRenderer extends WheelRendererBase {
    @Override
    public final void buildBitmaps() {
        Resources resources = this.context.getResources();
        // Old bitmaps are recycled first, so no drawing may run during a rebuild.
        recycleBitmaps();
        // The active and inactive backgrounds differ only in their overlay attribute.
        this.activeBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.activeBitmap);
        prepareBitmaps(resources, canvas, BitmapRecycler.resolveResourceId(this.context.getTheme(), 2130968825), BitmapRecycler.resolveResourceId(this.context.getTheme(), 2130968800), BitmapRecycler.resolveResourceId(this.context.getTheme(), 2130968790));
        // Detaching the canvas leaves the bitmap held only by its field.
        canvas.setBitmap((Bitmap) null);
        this.inactiveBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(this.inactiveBitmap);
        prepareBitmaps(resources, canvas2, BitmapRecycler.resolveResourceId(this.context.getTheme(), 2130968825), BitmapRecycler.resolveResourceId(this.context.getTheme(), 2130968798), BitmapRecycler.resolveResourceId(this.context.getTheme(), 2130968790));
        canvas2.setBitmap((Bitmap) null);
        // Tiles use the sizes from onSizeChanged, so this must run after it.
        this.primaryTile = TileLoader.loadPrimaryTile(this.context, 2130968791, this.tileWidth, this.tileHeight);
        this.primaryAltTile = TileLoader.loadPrimaryTile(this.context, 2130968792, this.tileWidth, this.tileHeight);
        this.secondColumnTile = TileLoader.loadSecondaryTile(this.context, 2130968791, this.secondTileWidth, this.secondTileHeight);
        this.secondColumnAltTile = TileLoader.loadSecondaryTile(this.context, 2130968792, this.secondTileWidth, this.secondTileHeight);
    }
}
