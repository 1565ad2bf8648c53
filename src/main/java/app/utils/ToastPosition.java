package app.utils;

/**
 * Where AppUtils.showToastAt places a toast, switched on by ordinal.
 */
public enum ToastPosition {
    Top,
    Center,
    Bottom,
    BelowControls,
    NearTop
}
