package app.model;

/**
 * Settings page; PreferenceFragmentFactory maps each ordinal to a fragment.
 */
public enum SettingsCategory {
    Sound,
    Graphics,
    Playback,
    Library,
    ServiceCode,
    Notification,
    Widget,
    Other
}
