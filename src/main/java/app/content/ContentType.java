package app.content;

/**
 * Which part of the library a query covers.
 */
public enum ContentType {
    FullContent,
    ContentByAlbum,
    ContentByArtist,
    ContentByGenre,
    ContentByAlbumArtist
}
