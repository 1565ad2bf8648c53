package com.syterel.vinylage.Enums;

/**
 * What a library screen lists: the whole library, or the content of one artist, album or folder.
 */
public enum PageMode {
    FullContent,
    ContentByArtist,
    ContentByAlbum,
    ContentByFolder
}
