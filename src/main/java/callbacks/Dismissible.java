package callbacks;

/**
 * Something on screen that can be closed.
 */
public interface Dismissible {
    void dismiss();
}
