package o4;

import app.media.ArtworkSource;
import app.media.MediaType;
import app.render.MediaItem;
import app.render.PlayerControls;

/**
 * A folder holding music files, with the number of tracks in it. Its artwork key is the album id
 * found for one of its tracks.
 */
public class Album2 implements PlayerControls, MediaItem {
    public String name;
    public String path;
    public int count;
    public long artworkId = -1;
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
        return artworkId;
    }

    @Override
    public void seekTo(long position) {
        artworkId = position;
    }

    @Override
    public MediaType getType() {
        return MediaType.Folder;
    }

    @Override
    public long getId() {
        return path == null ? -1 : path.hashCode();
    }
}
