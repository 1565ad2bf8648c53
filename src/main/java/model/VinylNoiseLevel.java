package model;

/**
 * Loudness of the vinyl crackle noise. Stored by ordinal in "VinylNoiseLevel".
 */
public enum VinylNoiseLevel {
    Disable,
    Light,
    Medium,
    High,
    Maximum
}
