/*
 * Wraps a Bitmap together with its overlay type and top-left position, and takes width and height
 * from the bitmap itself. dispose passes the bitmap to BitmapRecycler and clears the reference, so
 * getBitmap returns null afterwards.
 */
package com.syterel.overlays.Entity.OverlayBitmap;

import graphics.BitmapRecycler;

import android.graphics.Bitmap;

import com.syterel.overlays.Entity.Base.RegionInfo;
import com.syterel.overlays.Entity.Overlay.OverlayType;

import app.render.Disposable;

public class OverlayBitmap extends RegionInfo implements Disposable {

  private OverlayType mType;
  private Bitmap mBitmap;

  public OverlayBitmap(OverlayType type, Bitmap bitmap, int left, int top) {
    // bitmap must not be null, because its size is read before any field is set.
    super(left, top, bitmap.getWidth(), bitmap.getHeight());
    mType = type;
    mBitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return mBitmap;
  }

  @Override
  public void dispose() {
    BitmapRecycler.recycle(mBitmap);
    // The draw methods in OverlayBitmapHelper skip an overlay whose bitmap is null, so a disposed
    // overlay draws nothing.
    mBitmap = null;
  }

  public OverlayType getType() {
    return mType;
  }
}
