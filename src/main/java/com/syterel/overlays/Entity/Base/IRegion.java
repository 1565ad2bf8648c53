/*
 * Contract for an integer rectangle given by its left, top, width and height.
 */
package com.syterel.overlays.Entity.Base;

public interface IRegion {
  int getLeft();
  int getTop();
  int getWidth();
  int getHeight();
}
