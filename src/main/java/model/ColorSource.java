package model;

/**
 * Where a label takes its colour from.
 */
public enum ColorSource {
    AlbumCover,
    ThemeDepending,
    Historical
}
