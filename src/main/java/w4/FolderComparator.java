package w4;

import java.util.Comparator;

import o4.Album2;

/**
 * Orders library folders by name, ignoring case; folders of the same name by path.
 */
public final class FolderComparator implements Comparator<Album2> {
    @Override
    public int compare(Album2 a, Album2 b) {
        int byName = String.CASE_INSENSITIVE_ORDER.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
        if (byName != 0) {
            return byName;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(a.path == null ? "" : a.path, b.path == null ? "" : b.path);
    }
}
