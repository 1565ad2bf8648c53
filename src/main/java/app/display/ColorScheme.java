package app.display;

/**
 * What the meter page shows: VU meters or one of the spectrum renderers.
 */
public enum ColorScheme {
    VUMeters,
    SpectrumBright,
    SpectrumDark
}
