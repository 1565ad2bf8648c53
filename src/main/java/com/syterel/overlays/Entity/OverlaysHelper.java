/*
 * Finds areas and overlays by type in plain lists. first returns the earliest match or null, and
 * get returns every match in its original order. Java picks the overload from the declared element
 * type of the list, and each predicate compares enum constants by identity.
 */
package com.syterel.overlays.Entity;

import com.syterel.overlays.Entity.Area.AreaInfo;
import com.syterel.overlays.Entity.Area.AreaType;
import com.syterel.overlays.Entity.Overlay.OverlayInfo;
import com.syterel.overlays.Entity.Overlay.OverlayType;

import java.util.List;
import java.util.stream.Collectors;

public class OverlaysHelper {

  /**
   * Neither the list nor its entries may be null, because a null entry throws when its type is
   * read.
   */
  public static AreaInfo first(List<AreaInfo> areas, AreaType type) {
    return areas.stream()
        .filter(area -> areaTypeMatchesFirst(type, area))
        .findFirst()
        .orElse(null);
  }

  public static List<AreaInfo> get(List<AreaInfo> areas, AreaType type) {
    return areas.stream()
        .filter(area -> areaTypeMatchesGet(type, area))
        .collect(Collectors.toList());
  }

  private static boolean areaTypeMatchesFirst(AreaType type, AreaInfo area) {
    return area.getType() == type;
  }

  private static boolean areaTypeMatchesGet(AreaType type, AreaInfo area) {
    return area.getType() == type;
  }

  private static boolean overlayTypeMatchesFirst(OverlayType type, OverlayInfo overlay) {
    return overlay.getType() == type;
  }

  private static boolean overlayTypeMatchesGet(OverlayType type, OverlayInfo overlay) {
    return overlay.getType() == type;
  }

  /**
   * The same rules as the area lookups apply: the earliest match or null, and no null list or
   * entries.
   */
  public static OverlayInfo first(List<OverlayInfo> overlays, OverlayType type) {
    return overlays.stream()
        .filter(overlay -> overlayTypeMatchesFirst(type, overlay))
        .findFirst()
        .orElse(null);
  }

  public static List<OverlayInfo> get(List<OverlayInfo> overlays, OverlayType type) {
    return overlays.stream()
        .filter(overlay -> overlayTypeMatchesGet(type, overlay))
        .collect(Collectors.toList());
  }
}
