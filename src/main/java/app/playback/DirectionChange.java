package app.playback;

/**
 * Audio route event: a headset plugged in or out.
 */
public enum DirectionChange {
    WiredHeadsetConnected,
    WiredHeadsetDisconnected,
    BluetoothHeadsetConnected,
    BluetoothHeadsetDisconnected
}
