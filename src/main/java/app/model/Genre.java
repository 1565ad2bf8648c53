package app.model;

import app.media.ArtworkSource;
import app.media.MediaType;
import app.render.MediaItem;
import app.render.PlayerControls;

/**
 * A genre of the media library. Its artwork key is the album id of one of its tracks.
 */
public class Genre implements PlayerControls, MediaItem {
    public long id;
    public String name;
    public int songCount;
    /** Album id whose cover stands for the genre, -1 until one is found. */
    public long artworkId = -1;
    public ArtworkSource artworkSource = ArtworkSource.Unknown;

    public Genre(int id) {
        this.id = id;
    }

    @Override
    public ArtworkSource getSource() {
        return artworkSource;
    }

    @Override
    public void setSource(ArtworkSource source) {
        artworkSource = source;
    }

    @Override
    public long getPosition() {
        return artworkId;
    }

    @Override
    public void seekTo(long position) {
        artworkId = position;
    }

    @Override
    public MediaType getType() {
        return MediaType.Genre;
    }

    @Override
    public long getId() {
        return id;
    }
}
