package model;

/**
 * Phase of a deck frame: normal, tonearm going up or down, or switching records.
 */
public enum DrawContext {
    Normal,
    Up,
    Down,
    Switching
}
