package model;

/**
 * Rotation speed of a record (pack column "speed").
 */
public enum RpmSpeed {
    Rpm33,
    Rpm45,
    Rpm78
}
