package id3;

/**
 * Stand-in for mp3agic's UnsupportedTagException: the ID3v2 version is not handled.
 */
public class Id3VersionException extends Id3Exception {
    public Id3VersionException(String message) {
        super(message);
    }

    public Id3VersionException(String message, Throwable cause) {
        super(message, cause);
    }
}
