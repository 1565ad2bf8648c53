package link.parse;

/**
 * Playlist file format; the ordinal picks the parser.
 */
public enum PlaylistType {
    NONE,
    M3U,
    M3U8,
    PLS,
    ASX,
    XSPF
}
