package o4;

import app.media.ArtworkSource;
import app.media.MediaType;
import app.render.MediaItem;
import app.render.PlayerControls;

/**
 * An artist of the media library. Its artwork key is the id of one of its albums.
 */
public class Artist implements PlayerControls, MediaItem {
    public long id = -1;
    public String name;
    /** Album whose cover stands for the artist, -1 until one is found. */
    public long albumId = -1;
    public int albumCount;
    public int trackCount;
    public ArtworkSource artworkSource = ArtworkSource.Unknown;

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
        return albumId;
    }

    @Override
    public void seekTo(long position) {
        albumId = position;
    }

    @Override
    public MediaType getType() {
        return MediaType.Artist;
    }

    @Override
    public long getId() {
        return id;
    }
}
