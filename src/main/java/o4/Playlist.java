package o4;

/**
 * An album related to an artist of the library, as listed by getRelatedAlbums.
 */
public class Playlist {
    /** Album id. */
    public long id = -1;
    public String name;
    /** Id of the artist the album was found for. */
    public long artistId = -1;
}
