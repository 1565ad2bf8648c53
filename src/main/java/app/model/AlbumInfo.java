package app.model;

import app.media.ArtworkSource;

/**
 * An album id with its cover path and where the path came from, found during an artwork lookup.
 */
public class AlbumInfo {
    public long id = -1;
    public String artPath;
    public ArtworkSource source = ArtworkSource.Unknown;
    /** Kind of row; 0 for a row built from a library album. */
    public final int kind;

    public AlbumInfo() {
        this(0);
    }

    public AlbumInfo(int kind) {
        this.kind = kind;
    }
}
