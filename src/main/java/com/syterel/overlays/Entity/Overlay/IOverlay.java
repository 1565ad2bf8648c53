/*
 * Contract for a region that carries an overlay type and a resource id.
 */
package com.syterel.overlays.Entity.Overlay;

import com.syterel.overlays.Entity.Base.IRegion;

public interface IOverlay extends IRegion {
  int getResId();
  OverlayType getType();
}
