/*
 * Names the kinds of area that an AreaInfo can be tagged with.
 */
package com.syterel.overlays.Entity.Area;

public enum AreaType {
  Total,
  Device,
  LeftReel,
  RightReel,
  VUPermissionIcon;
}
