package options;

/**
 * Which image the notification shows.
 */
public enum ArtworkMode {
    AlbumCovers,
    VinylDisc,
    None
}
