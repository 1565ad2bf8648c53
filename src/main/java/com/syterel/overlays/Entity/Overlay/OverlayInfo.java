/*
 * Holds a rectangle tagged with an OverlayType and an int resource id, both fixed at construction.
 * The shorter constructor places it at 0,0 and passes it to the full one.
 */
package com.syterel.overlays.Entity.Overlay;

import com.syterel.overlays.Entity.Base.RegionInfo;

public class OverlayInfo extends RegionInfo implements IOverlay {

  private OverlayType mType;
  private int mResId;

  public OverlayInfo(OverlayType type, int left, int top, int width, int height, int resId) {
    super(left, top, width, height);
    mType = type;
    mResId = resId;
  }

  public OverlayInfo(OverlayType type, int width, int height, int resId) {
    this(type, 0, 0, width, height, resId);
  }

  @Override
  public int getResId() {
    return mResId;
  }

  @Override
  public OverlayType getType() {
    return mType;
  }
}
