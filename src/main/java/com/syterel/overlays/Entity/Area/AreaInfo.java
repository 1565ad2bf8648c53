/*
 * Holds a rectangle tagged with an AreaType; the three-argument constructor places the rectangle
 * at 0,0 and passes it to the full constructor.
 */
package com.syterel.overlays.Entity.Area;

import com.syterel.overlays.Entity.Base.IRegion;
import com.syterel.overlays.Entity.Base.RegionInfo;

public class AreaInfo extends RegionInfo implements IRegion {

  private AreaType mType;

  public AreaInfo(AreaType type, int left, int top, int width, int height) {
    super(left, top, width, height);
    mType = type;
  }

  public AreaInfo(AreaType type, int width, int height) {
    this(type, 0, 0, width, height);
  }

  public AreaType getType() {
    return mType;
  }
}
