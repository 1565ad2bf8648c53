package app.util;

/**
 * Two objects found together, with an int saying how they were matched: the media item whose
 * artwork is wanted and the track that carries it.
 */
public final class TaggedPair {

    public final Object first;
    public final int tag;
    public final Object second;

    public TaggedPair(Object first, int tag, Object second) {
        this.first = first;
        this.tag = tag;
        this.second = second;
    }
}
