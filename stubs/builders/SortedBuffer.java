package builders;

import java.util.ArrayList;

/**
 * Stand-in for Kotlin's ListBuilder as Room's TableInfo reader uses it: a list that can be sealed
 * read-only (parent is set only on sub-list views, which this stand-in never makes).
 */
public class SortedBuffer<E> extends ArrayList<E> {
    public Object parent;
    public boolean readOnly;

    public void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public int length() {
        return size();
    }

    @Override
    public boolean add(E element) {
        checkMutable();
        return super.add(element);
    }
}
