/*
 * Abstract entry that subclasses fill in with integer flags, a label and a path.
 */
package app.assetpack;

public abstract class ArchiveEntry {

    static {
        new ReflectionUtils(1, null, null);
    }

    public abstract int getFlags();

    public abstract String getLabel();

    public abstract String getPath();
}
