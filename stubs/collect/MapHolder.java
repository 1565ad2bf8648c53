package collect;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Kotlin's EmptyMap singleton that CommonUtils.migrateWorkDatabase returns below SDK
 * 23.
 */
public final class MapHolder {
    public static final Map map = Collections.emptyMap();

    private MapHolder() {
    }
}
