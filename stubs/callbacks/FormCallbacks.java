package callbacks;

/**
 * Stand-in for the Play Core factory interface that MiscUtils implements (Play Core is not served
 * by Maven Central): creates a new instance on each call.
 */
public interface FormCallbacks {
    Object create();
}
