package loader;

import java.util.ArrayList;

/**
 * Stand-in for the Play Core SplitCompat hook that makes dex path elements (Play Core is not
 * served by Maven Central).
 */
public interface ElementFactory {
    Object[] makePathElements(Object pathList, ArrayList files, ArrayList suppressedExceptions);
}
