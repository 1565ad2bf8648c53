package app.types;

/**
 * Where a track comes from: the media library or a file path.
 */
public enum SourceType {
    MediaLibrary,
    DirectFilePath
}
