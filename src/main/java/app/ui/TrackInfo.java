package app.ui;

/**
 * Tags and play statistics of one file, shown in the track details sheet and used for the lyrics
 * search.
 */
public class TrackInfo {
    public String title;
    public String artist;
    public String album;
    public String albumArtist;
    public String year;
    public String genre;
    public String composer;
    public String lyricist;
    public String publisher;
    public String comment;
    /** Formatted date of the last play, or null. */
    public String lastPlayed;
    /** Formatted date of the last scrobble, or null. */
    public String lastScrobbled;
    /** Length in milliseconds. */
    public long duration;
    public int scrobbles;
    public int playCount;
}
