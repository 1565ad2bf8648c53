package model;

/**
 * Animation quality; ordinals 1 to 4 run at 18, 22.5, 30 and 36 fps. Stored by ordinal in "AnimationQuality".
 */
public enum AnimationMode {
    Disable,
    Low,
    Mid,
    High,
    Ultra
}
