package app.meter;

/**
 * VU meter design, stored by ordinal in "ActiveVUMeter" (default 2).
 */
public enum MeterType {
    LedADL400,
    LedVintage,
    LedBoombox
}
