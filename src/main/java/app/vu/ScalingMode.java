package app.vu;

/**
 * What the VU meter level is scaled by.
 */
public enum ScalingMode {
    AudioStreamLevel,
    PlayerVolumeLevel
}
