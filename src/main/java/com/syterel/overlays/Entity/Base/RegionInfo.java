package com.syterel.overlays.Entity.Base;

/**
 * A rectangle given as integer left, top, width and height; the base of areas and overlays.
 */
public class RegionInfo implements IRegion {
  private final int mLeft;
  private final int mTop;
  private final int mWidth;
  private final int mHeight;

  public RegionInfo(int left, int top, int width, int height) {
    mLeft = left;
    mTop = top;
    mWidth = width;
    mHeight = height;
  }

  @Override
  public int getLeft() {
    return mLeft;
  }

  @Override
  public int getTop() {
    return mTop;
  }

  @Override
  public int getWidth() {
    return mWidth;
  }

  @Override
  public int getHeight() {
    return mHeight;
  }
}
