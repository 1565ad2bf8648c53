package app.bitmapcache;

/**
 * Requested artwork size; the ordinal selects the 125/250/325 px caches, the extra cache, or none.
 */
public enum ArtworkSize {
    Small,
    Medium,
    Large,
    Notification,
    Uncached
}
