package listeners;

/**
 * A screen that can reload what it shows; CommonUtils.dispatchFlagToInstances calls it on the
 * live activities and fragments of a given type.
 */
public interface Refreshable {
    void refresh(boolean flag);
}
