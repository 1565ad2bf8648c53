package id3;

/**
 * Stand-in for mp3agic's tag-data failure (InvalidDataException) under the name AppUtils uses.
 */
public class Id3Exception extends Exception {
    public Id3Exception() {
    }

    public Id3Exception(String message) {
        super(message);
    }

    public Id3Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
