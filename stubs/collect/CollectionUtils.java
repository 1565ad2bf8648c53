package collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Kotlin's Iterable.toList() as AppUtils calls it: an unmodifiable copy.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static List toList(Iterable items) {
        ArrayList copy = new ArrayList();
        for (Object item : items) {
            copy.add(item);
        }
        return Collections.unmodifiableList(copy);
    }
}
