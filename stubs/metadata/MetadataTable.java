package metadata;

/**
 * Stand-in for emoji2's flatbuffer metadata table as MediaUtils.readMetadata fills it: the buffer,
 * the table position and its vtable.
 */
public class MetadataTable {
    public Object buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
