/*
 * Contract for a source that supplies both the area list and the overlay list of a layout.
 */
package com.syterel.overlays.Entity;

import com.syterel.overlays.Entity.Area.AreaInfo;
import com.syterel.overlays.Entity.Overlay.OverlayInfo;

import java.util.List;

public interface IOverlays {
  List<AreaInfo> getAreas();

  List<OverlayInfo> getOverlays();
}
