package media;

/**
 * Stand-in for the library interface of a delegate that can re-apply its state.
 */
public interface Refreshable {
    void refresh();
}
