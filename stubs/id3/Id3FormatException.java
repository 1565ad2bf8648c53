package id3;

/**
 * Stand-in for mp3agic's NoSuchTagException: the buffer holds no ID3v2 tag.
 */
public class Id3FormatException extends Id3Exception {
    public Id3FormatException() {
    }

    public Id3FormatException(String message) {
        super(message);
    }

    public Id3FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
