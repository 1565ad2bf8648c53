package id3;

import com.mpatric.mp3agic.ID3v23Tag;

/**
 * Stand-in for an ID3v2.3 tag, parsed by mp3agic (which has no obsolete layout for 2.3).
 */
public class Id3v23Tag extends Id3Tag {
    public Id3v23Tag(byte[] data, boolean obsoleteFormat) throws Id3Exception {
        super(parse(() -> new ID3v23Tag(data)));
    }
}
