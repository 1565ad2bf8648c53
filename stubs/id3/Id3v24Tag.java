package id3;

import com.mpatric.mp3agic.ID3v24Tag;

/**
 * Stand-in for an ID3v2.4 tag, parsed by mp3agic (which has no obsolete layout for 2.4).
 */
public class Id3v24Tag extends Id3Tag {
    public Id3v24Tag(byte[] data, boolean obsoleteFormat) throws Id3Exception {
        super(parse(() -> new ID3v24Tag(data)));
    }
}
