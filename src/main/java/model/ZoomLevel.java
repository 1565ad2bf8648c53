package model;

/**
 * Zoom of the turntable view, cycled in declaration order. Stored by ordinal in "ZoomLevel".
 */
public enum ZoomLevel {
    Normal,
    ZoomIn,
    ZoomOut
}
