package id3;

import com.mpatric.mp3agic.AbstractID3v2Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.NoSuchTagException;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.util.Map;

/**
 * Stand-in for an ID3v2 tag as AppUtils.parseId3Tag builds it: a parsed mp3agic tag and its frame
 * sets by frame id.
 */
public abstract class Id3Tag {
    public final AbstractID3v2Tag tag;
    public final Map<String, ?> frames;

    protected Id3Tag(AbstractID3v2Tag tag) {
        this.tag = tag;
        this.frames = tag.getFrameSets();
    }

    /** Parses with mp3agic and turns its exceptions into the id3 ones. */
    interface Parser {
        AbstractID3v2Tag parse() throws NoSuchTagException, UnsupportedTagException, InvalidDataException;
    }

    static AbstractID3v2Tag parse(Parser parser) throws Id3Exception {
        try {
            return parser.parse();
        } catch (NoSuchTagException e) {
            throw new Id3FormatException(e.getMessage(), e);
        } catch (UnsupportedTagException e) {
            throw new Id3VersionException(e.getMessage(), e);
        } catch (InvalidDataException e) {
            throw new Id3Exception(e.getMessage(), e);
        }
    }
}
