package model;

/**
 * Turntable model shown on the deck. The ordinal picks the deck view and profile and is stored in the "TurntableType" pref.
 */
public enum TurntableType {
    TechnicsSL1200MK2,
    Palmer25,
    NumarkTTXUSB,
    SonyPSX2,
    VictorQLA95,
    VestaxPDX3000,
    AudioTechnicaAT727,
    JVC_QLF4,
    ClearAudioChampionLE,
    VPI_Prime,
    StantonT92USB
}
