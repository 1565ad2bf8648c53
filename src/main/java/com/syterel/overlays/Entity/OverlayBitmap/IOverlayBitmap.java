/*
 * Contract for a positioned overlay bitmap that reports its type and resource id and releases its
 * bitmap when dispose is called.
 */
package com.syterel.overlays.Entity.OverlayBitmap;

import com.syterel.overlays.Entity.Base.IRegion;
import com.syterel.overlays.Entity.Overlay.OverlayType;

import app.render.Disposable;

public interface IOverlayBitmap extends IRegion, Disposable {

  public int getResId();

  public OverlayType getType();

  @Override
  public void dispose();
}
