/*
 * Draws OverlayBitmaps onto a Canvas and picks them out of lists by OverlayType. Every draw
 * overload ends in one of two methods: one draws at the overlay's own position, the other at
 * coordinates the caller gives. Both do nothing if the canvas, the overlay or its bitmap is null.
 * The list draw paints entries in list order, so later entries cover earlier ones.
 */
package com.syterel.overlays.Entity.OverlayBitmap;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syterel.overlays.Entity.Overlay.OverlayType;

import java.util.List;
import java.util.stream.Collectors;

public class OverlayBitmapHelper {

  private static void drawOverlay(Canvas canvas, Paint paint, OverlayBitmap overlay) {
    draw(canvas, overlay, paint);
  }

  private static boolean bitmapTypeMatchesFirst(OverlayType type, OverlayBitmap overlay) {
    return overlay.getType() == type;
  }

  private static boolean bitmapTypeMatchesGet(OverlayType type, OverlayBitmap overlay) {
    return overlay.getType() == type;
  }

  public static void draw(Canvas canvas, OverlayBitmap overlay) {
    draw(canvas, overlay, (Paint)null);
  }

  public static void draw(Canvas canvas, OverlayBitmap overlay, Paint paint) {
    // A null paint, passed by the shorter overload, draws the bitmap with the canvas defaults.
    if (canvas != null && overlay != null && overlay.getBitmap() != null)
      canvas.drawBitmap(overlay.getBitmap(), overlay.getLeft(), overlay.getTop(), paint);
  }

  public static void draw(Canvas canvas, OverlayBitmap overlay, int left, int top) {
    draw(canvas, overlay, left, top, null);
  }

  public static void draw(Canvas canvas, OverlayBitmap overlay, int left, int top, Paint paint) {
    // left and top replace the overlay's stored position; the stored position itself is not
    // changed.
    if (canvas != null && overlay != null && overlay.getBitmap() != null)
      canvas.drawBitmap(overlay.getBitmap(), left, top, paint);
  }

  public static void draw(Canvas canvas, List<OverlayBitmap> overlays, Paint paint) {
    // A null list draws nothing, and null entries inside the list are skipped by the
    // single-overlay draw.
    if (overlays != null) {
      overlays.forEach(overlay -> drawOverlay(canvas, paint, overlay));
    }
  }

  /**
   * Returns null when no entry matches; the list itself must not be null.
   */
  public static OverlayBitmap first(List<OverlayBitmap> overlays, OverlayType type) {
    return overlays.stream()
        .filter(overlay -> bitmapTypeMatchesFirst(type, overlay))
        .findFirst()
        .orElse(null);
  }

  /**
   * Returns a new list that keeps the input order and is empty when nothing matches.
   */
  public static List<OverlayBitmap> get(List<OverlayBitmap> overlays, OverlayType type) {
    return overlays.stream()
            .filter(overlay -> bitmapTypeMatchesGet(type, overlay))
            .collect(Collectors.toList());
  }
}
