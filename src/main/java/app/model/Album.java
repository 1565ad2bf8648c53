package app.model;

import app.media.ArtworkSource;
import app.media.MediaType;
import app.render.MediaItem;
import app.render.PlayerControls;

/**
 * An album of the media library, with its cover path and one of its tracks for artwork lookups.
 */
public class Album implements PlayerControls, MediaItem {
    public long id = -1;
    public String name;
    public String artist;
    /** Cover image path known to the media store. */
    public String artPath;
    /** Path of a track of the album, used to find embedded artwork. */
    public String trackPath;
    public int songCount;
    /** Where the artwork was found. */
    public ArtworkSource state = ArtworkSource.Unknown;
    /** The source the album had when it was loaded. */
    public ArtworkSource initialState = ArtworkSource.Unknown;

    @Override
    public ArtworkSource getSource() {
        return state;
    }

    @Override
    public void setSource(ArtworkSource source) {
        state = source;
    }

    @Override
    public long getPosition() {
        return id;
    }

    @Override
    public void seekTo(long position) {
        id = position;
    }

    @Override
    public MediaType getType() {
        return MediaType.Album;
    }

    @Override
    public long getId() {
        return id;
    }
}
