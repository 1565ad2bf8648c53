/*
 * Contract for a rectangular region that also reports its AreaType.
 */
package com.syterel.overlays.Entity.Area;

import com.syterel.overlays.Entity.Base.IRegion;

public interface IArea extends IRegion {
  AreaType getType();
}
