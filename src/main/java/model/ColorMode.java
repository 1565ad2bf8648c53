package model;

/**
 * Colouring of a vinyl disc (pack column "style").
 */
public enum ColorMode {
    SingleColored,
    MultiColored
}
