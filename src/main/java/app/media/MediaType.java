package app.media;

/**
 * Kind of a library item.
 */
public enum MediaType {
    Track,
    Album,
    Artist,
    Genre,
    Folder,
    Playlist
}
