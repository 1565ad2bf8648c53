/*
 * Tests stream elements against a fixed key by mode: mode 0 matches a Bounds whose start equals
 * the album id in a Pair key, and any other mode tests whether the key string ends with the
 * element.
 */
package app.ui;

import app.model.Album;
import app.model.Bounds;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {

    public final int mode;
    public final Object key;


    public FilterPredicate(int filter, Object key) {
        this.mode = filter;
        this.key = key;
    }

    @Override
    public boolean test(Object x) {
        switch (mode) {
            case 0:
                return ((Bounds) x).start == ((Pair<Album, Long>) key).first.id;
            default:
                String lhs = ((String) key);
                String rhs = ((String) x);
                return lhs.endsWith(rhs);
        }
    }
}
