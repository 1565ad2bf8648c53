package app.media;

/**
 * Where an item's artwork was found; Absent marks a finished failed search.
 */
public enum ArtworkSource {
    Unknown,
    Absent,
    EmbeddedResource,
    NearestImageFile,
    MediaStore
}
