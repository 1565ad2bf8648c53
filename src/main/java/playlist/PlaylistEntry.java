package playlist;

import app.model.Track;
import app.types.SourceType;

/**
 * One row of a stored track list: a track and its place in the list.
 */
public final class PlaylistEntry
{
    public int id;
    public long musicId;
    public String title;
    public String album;
    public String artist;
    public long duration;
    public int year;
    public boolean playTwice;
    public int albumOrder;
    public String filePath;
    public SourceType originType;

    /** The entry for the track at this place in its list. */
    public PlaylistEntry(int id, Track track)
    {
        this.id = id;
        this.musicId = track.id;
        this.title = track.title;
        this.album = track.album;
        this.artist = track.artist;
        this.duration = track.duration;
        this.year = track.year;
        this.albumOrder = track.trackNumber;
        this.filePath = track.path;
        this.originType = track.sourceType != null ? track.sourceType : SourceType.DirectFilePath;
    }
}
