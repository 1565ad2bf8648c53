package id3;

import com.mpatric.mp3agic.ID3v22Tag;

/**
 * Stand-in for an ID3v2.2 tag, parsed by mp3agic; obsoleteFormat reads the old frame layout.
 */
public class Id3v2Tag extends Id3Tag {
    public Id3v2Tag(byte[] data, boolean obsoleteFormat) throws Id3Exception {
        super(parse(() -> new ID3v22Tag(data, obsoleteFormat)));
    }
}
