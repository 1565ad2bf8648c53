package app.loader;

import java.util.ArrayList;

/**
 * Stand-in for the Play Core SplitCompat hook that makes path elements (Play Core is not served by
 * Maven Central).
 */
public interface PathElementFactory {
    Object[] makePathElements(Object target, ArrayList files, ArrayList suppressedExceptions);
}
