package j$.util;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the desugared library's DesugarCollections (the same calls as java.util.Collections,
 * which API 24+ has).
 */
public final class DesugarCollections {
    private DesugarCollections() {
    }

    public static <K, V> Map<K, V> synchronizedMap(Map<K, V> map) {
        return Collections.synchronizedMap(map);
    }
}
